/*
 * Stores and reads per-aspect photo-of-the-day widget state in SettingsStore. The aspect string
 * "portrait" is matched exactly and selects the portrait fields; any other value selects the
 * landscape fields. loadPhotosOfTheDay fetches the photo list from the use case. savePhotoOfTheDay
 * appends one file's path, id, title and subtitle to four delimited strings that stay aligned by
 * position. clearPrefs and deleteCacheDirectory reset that stored state and the cached files.
 */
package app.photo.cache

import account.model.PhotoOfTheDay
import account.model.Resource
import android.content.Context
import androidx.work.ListenableWorker
import app.date.formatRelativeDate
import app.settings2.SettingsStore
import photo.media.usecase.PhotosOfTheDayUseCase
import java.io.File

/**
 * Returns the aspect's stored photo id list, which savePhotoOfTheDay extends.
 */
fun SettingsStore.getUrlForAspect(aspect: String): String =
  if (aspect == "portrait") widgetLocalIdsPortrait else widgetLocalIdsLandscape

/**
 * Returns the aspect's stored file path list; whether it is empty decides if savePhotoOfTheDay
 * starts new lists or appends to them.
 */
fun SettingsStore.getCacheKeyForAspect(aspect: String): String =
  if (aspect == "portrait") widgetLocalPathsPortrait else widgetLocalPathsLandscape

/**
 * Returns the aspect's stored subtitle list.
 */
fun SettingsStore.getFileNameForAspect(aspect: String): String =
  if (aspect == "portrait") widgetLocalSubtitlesPortrait else widgetLocalSubtitlesLandscape

/**
 * Returns the aspect's stored title list.
 */
fun SettingsStore.getPathForAspect(aspect: String): String =
  if (aspect == "portrait") widgetLocalTitlesPortrait else widgetLocalTitlesLandscape

suspend fun PhotosOfTheDayUseCase.loadPhotosOfTheDay(
  aspect: String,
): List<PhotoOfTheDay> {
  var photos: List<PhotoOfTheDay> = emptyList()

  val params =
    PhotosOfTheDayUseCase.PhotosOfTheDayParam(
      aspectRatio = aspect,
      withEvents = true,
      withFaces = true,
    )
  // The list is filled only on Resource.Success, so an error or any other result returns an empty
  // list.
  when (val result = execute(params)) {
    is Resource.Success -> photos = result.data
    is Resource.Error -> {
      ListenableWorker.Result.success()
    }

    else -> {}
  }

  return photos
}

fun SettingsStore.savePhotoOfTheDay(
  file: File,
  photoOfTheDay: PhotoOfTheDay,
  aspect: String,
  context: Context,
) {
  val currentCacheKey = getCacheKeyForAspect(aspect)
  val currentUrl = getUrlForAspect(aspect)
  val currentPath = getPathForAspect(aspect)
  val currentFileName = getFileNameForAspect(aspect)

  val newTitle: String
  val newFileName: String
  // With a title, the subtitle falls back to the formatted photo timestamp. Without one, the
  // timestamp becomes the title and the subtitle is empty, so every entry still adds exactly one
  // element to each list.
  if (photoOfTheDay.title != null) {
    newTitle = photoOfTheDay.title ?: ""
    newFileName =
      photoOfTheDay.subTitle
        ?: photoOfTheDay.photo.metadata.timestamp.formatRelativeDate(context)
  } else {
    newTitle = photoOfTheDay.photo.metadata.timestamp.formatRelativeDate(context)
    newFileName = ""
  }

  // The download count for the aspect rises on every call, whether or not this is the first entry.
  if (aspect == "portrait") {
    widgetPortraitDownloadCount++
  } else {
    widgetLandscapeDownloadCount++
  }

  // Entries are appended: paths and ids separated by ",", titles and subtitles by "¿?"
  if (currentCacheKey.isEmpty()) {
    // Reached only when the path list is empty; the other three lists are then overwritten rather
    // than extended.
    setFilePathForAspect(aspect, file.path)
    setPhotoIdForAspect(aspect, photoOfTheDay.photo.id)
    setTitleForAspect(aspect, newTitle)
    setPhotoUrlForAspect(aspect, newFileName)
  } else {
    // Example: after /c/a.jpg with id 7, saving /c/b.jpg with id 9 gives paths "/c/a.jpg,/c/b.jpg"
    // and ids "7,9".
    setFilePathForAspect(aspect, "$currentCacheKey,${file.path}")
    setPhotoIdForAspect(aspect, "$currentUrl,${photoOfTheDay.photo.id}")
    setTitleForAspect(aspect, "$currentPath¿?$newTitle")
    setPhotoUrlForAspect(aspect, "$currentFileName¿?$newFileName")
  }
}

fun deleteCacheDirectory(photoOfTheDayCacheDir: File) {
  // Does nothing when the directory is absent; the boolean returned by deleteRecursively is not
  // checked.
  if (photoOfTheDayCacheDir.exists()) {
    photoOfTheDayCacheDir.deleteRecursively()
  }
}

fun SettingsStore.clearPrefs() {
  // Resets indexes, local lists, current values, counters and debugging strings for both aspects
  // to zero or empty.
  widgetIndexLandscape = 0
  widgetIndexPortrait = 0

  widgetLocalPathsPortrait = ""
  widgetPathPortrait = ""
  widgetLocalTitlesPortrait = ""
  widgetTitlePortrait = ""
  widgetLocalSubtitlesPortrait = ""
  widgetSubtitlePortrait = ""

  widgetLocalPathsLandscape = ""
  widgetPathLandscape = ""
  widgetLocalTitlesLandscape = ""
  widgetTitleLandscape = ""
  widgetLocalSubtitlesLandscape = ""
  widgetSubtitleLandscape = ""

  widgetCurrentDay = ""

  widgetPortraitResponseCount = 0
  widgetPortraitDownloadCount = 0

  widgetLandscapeResponseCount = 0
  widgetLandscapeDownloadCount = 0

  widgetDebuggingLastDownload = ""
  widgetDebuggingLastUpdate = ""
  widgetDebuggingDownloadAttempt = ""
  widgetDebuggingPortraitDate = ""
  widgetDebuggingLandscapeDate = ""
}

fun SettingsStore.resetPreferences() {
  clearPrefs()
}

/**
 * Each setter below writes the portrait field when aspect is exactly "portrait" and the landscape
 * field otherwise.
 */
fun SettingsStore.setPhotoIdForAspect(
  aspect: String,
  value: String,
) {
  if (aspect == "portrait") {
    widgetLocalIdsPortrait = value
  } else {
    widgetLocalIdsLandscape = value
  }
}

fun SettingsStore.setFilePathForAspect(
  aspect: String,
  value: String,
) {
  if (aspect == "portrait") {
    widgetLocalPathsPortrait = value
  } else {
    widgetLocalPathsLandscape = value
  }
}

fun SettingsStore.setPhotoUrlForAspect(
  aspect: String,
  value: String,
) {
  if (aspect == "portrait") {
    widgetLocalSubtitlesPortrait = value
  } else {
    widgetLocalSubtitlesLandscape = value
  }
}

fun SettingsStore.setTitleForAspect(
  aspect: String,
  value: String,
) {
  if (aspect == "portrait") {
    widgetLocalTitlesPortrait = value
  } else {
    widgetLocalTitlesLandscape = value
  }
}
