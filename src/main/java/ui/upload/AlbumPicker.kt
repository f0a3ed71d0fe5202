/*
 * Picks the existing album to suggest for uploading media, based on the upload source. Local event
 * uploads reuse the last album uploaded to when its name or dates match the event; otherwise they
 * run a date-range search whose result must also match the event. For other sources, a last album
 * changed within two weeks decides the outcome, and the date search runs only when there is no
 * such album. The search widens both the media and album spans by a margin of days and prefers
 * full fits over partial overlaps.
 */
package ui.upload

import account.model.Album
import account.model.BaseImage
import app.date.formatDateWithDefaults
import app.search.ContainerType
import app.upload2.LocalEventInformation
import upload.UploadSource
import java.sql.Timestamp
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit

/**
 * Returns null when nothing qualifies; the event name and dates are null when
 * localEventInformation is null.
 */
fun choose(
  allAlbums: List<Album>,
  uploadContext: UploadSource,
  uploadingMedia: List<BaseImage>,
  localEventInformation: LocalEventInformation?,
  lastAlbumUploadedTo: Album?,
): Album? {
  return when (uploadContext) {
    UploadSource.LOCAL_PHOTOS ->
      chooseConsideringLastUploaded(
        true,
        allAlbums,
        uploadingMedia,
        lastAlbumUploadedTo,
      )

    UploadSource.LOCAL_EVENTS ->
      chooseForEvent(
        allAlbums,
        uploadingMedia,
        lastAlbumUploadedTo,
        localEventInformation?.nameHint,
        localEventInformation?.localEventStartDate,
        localEventInformation?.localEventEndDate,
      )

    else ->
      chooseConsideringLastUploaded(
        false,
        allAlbums,
        uploadingMedia,
        lastAlbumUploadedTo,
      )
  }
}

/**
 * uploadingMedia must be non-empty, because first() and last() throw otherwise; softLimits is a
 * margin in days added on both sides of each span.
 */
private fun chooseByDateRange(
  allAlbums: List<Album>,
  uploadingMedia: List<BaseImage>,
  softLimits: Int,
): Album? {
  val mediaSortedByDate = uploadingMedia.sortedBy { it.metadata.timestamp }
  val minMediaDate = mediaSortedByDate.first().metadata.timestamp
  val maxMediaDate = mediaSortedByDate.last().metadata.timestamp
  // Example with softLimits 3: media from day 10 to day 12 widens to day 7 to day 15.
  val days = TimeUnit.DAYS.toMillis(softLimits.toLong())
  val dateWithExtension = LongRange(minMediaDate - days, maxMediaDate + days)

  val exactMatches = mutableListOf<Album>()
  val dateMatches = mutableListOf<Album>()
  for (album in allAlbums) {
    val albumStartDate = album.startDate
    val albumEndDate = album.endDate
    if (albumStartDate != null && albumEndDate != null) {
      val albumDateWithExtension =
        LongRange(albumStartDate - days, albumEndDate + days)
      // An exact fit is either a widened album range that is a single instant (possible only with
      // a zero margin and equal dates) on the earliest media's formatted day, or a range that
      // covers the whole media span.
      if ((
          albumDateWithExtension.first == albumDateWithExtension.last &&
            formatDateWithDefaults(albumDateWithExtension.first) == formatDateWithDefaults(
              minMediaDate,
            )
        ) ||
        (albumDateWithExtension.first <= minMediaDate && maxMediaDate <= albumDateWithExtension.last)
      ) {
        exactMatches.add(album)
      } else if (
        dateWithExtension.first <= albumDateWithExtension.first + days &&
        albumDateWithExtension.last - days <= dateWithExtension.last
      ) {
        // Adding and subtracting days restores the raw album dates, so an album lying inside the
        // widened media span also counts as exact.
        exactMatches.add(album)
      } else if (albumDateWithExtension.contains(minMediaDate) ||
        albumDateWithExtension.contains(maxMediaDate)
      ) {
        // With the media above, an album from day 14 to 20 widens to 11 to 23 and holds day 12 but
        // not day 10, so it is only a date match.
        dateMatches.add(album)
      }
    } else if ((albumStartDate != null && dateWithExtension.contains(albumStartDate)) ||
      (albumEndDate != null && dateWithExtension.contains(albumEndDate))
    ) {
      // Albums with a single date can only date-match; albums with neither date are never chosen.
      dateMatches.add(album)
    }
  }
  // The non-null assertions hold because only albums with both dates enter exactMatches.
  return if (exactMatches.isNotEmpty()) {
    if (exactMatches.size > 1) {
      // choose album with shortest time range
      exactMatches.minBy { it.endDate!! - it.startDate!! }
    } else {
      exactMatches.first()
    }
  } else if (dateMatches.isNotEmpty()) {
    // no absolutely matching album found, choose the most recently changed one
    dateMatches.sortedByDescending { it.tsChanged }.first()
  } else null
}

/**
 * The margin is 3 days for local photos or events and 0 otherwise; only local photos retry with 10
 * days.
 */
private fun chooseAlbum(
  isLocalPhotosContext: Boolean,
  isLocalEventContext: Boolean,
  allAlbums: List<Album>,
  uploadingMedia: List<BaseImage>,
): Album? {
  return chooseByDateRange(
    allAlbums,
    uploadingMedia,
    if (isLocalPhotosContext || isLocalEventContext) 3 else 0,
  ) ?: if (isLocalPhotosContext) {
    // retry local photos with a wider date range
    chooseByDateRange(
      allAlbums,
      uploadingMedia,
      10,
    )
  } else {
    null
  }
}

/**
 * Other container types give null, and the caller then returns null without running any date
 * search.
 */
private fun chooseFromLastUploaded(
  lastUploadedAlbumTo: Album,
  isLocalPhotosContext: Boolean,
  uploadingMedia: List<BaseImage>,
  allAlbums: List<Album>,
): Album? {
  // can check recent only for albums or events
  return when (lastUploadedAlbumTo.type) {
    ContainerType.AlbumType -> lastUploadedAlbumTo
    ContainerType.EventType ->
      chooseNearLastUploaded(
        lastUploadedAlbumTo,
        isLocalPhotosContext,
        uploadingMedia,
        allAlbums,
      )

    else -> null
  }
}

/**
 * There is no wider retry here; the result is dropped unless it matches the local event, and a
 * null local start date always yields null.
 */
private fun chooseEventAlbum(
  allAlbums: List<Album>,
  uploadingMedia: List<BaseImage>,
  localEventName: String?,
  localEventStartDate: Long?,
  localEventEndDate: Long?,
): Album? {
  val computed = chooseAlbum(false, true, allAlbums, uploadingMedia)
  return if (computed != null && localEventStartDate != null &&
    matchesEvent(computed, localEventName, localEventStartDate, localEventEndDate)
  ) {
    computed
  } else {
    null
  }
}

private fun chooseConsideringLastUploaded(
  isLocalPhotosContext: Boolean,
  allAlbums: List<Album>,
  uploadingMedia: List<BaseImage>,
  lastUploadedAlbumTo: Album?,
): Album? {
  return if (lastUploadedAlbumTo != null && isRecentlyUploaded(lastUploadedAlbumTo)) {
    chooseFromLastUploaded(
      lastUploadedAlbumTo,
      isLocalPhotosContext,
      uploadingMedia,
      allAlbums,
    )
  } else {
    chooseAlbum(isLocalPhotosContext, false, allAlbums, uploadingMedia)
  }
}

/**
 * Reuses a matching last album with no recency check, unlike the other sources.
 */
private fun chooseForEvent(
  allAlbums: List<Album>,
  uploadingMedia: List<BaseImage>,
  lastUploadedAlbumTo: Album?,
  localEventName: String?,
  localEventStartDate: Long?,
  localEventEndDate: Long?,
): Album? {
  return if (lastUploadedAlbumTo == null ||
    !matchesEvent(lastUploadedAlbumTo, localEventName, localEventStartDate, localEventEndDate)
  ) {
    chooseEventAlbum(
      allAlbums,
      uploadingMedia,
      localEventName,
      localEventStartDate,
      localEventEndDate,
    )
  } else {
    lastUploadedAlbumTo
  }
}

/**
 * Matches on an exact, case-sensitive name, or on both album dates formatting to the same strings
 * as the local start and end dates.
 */
private fun matchesEvent(
  event: Album,
  localEventName: String?,
  localEventStartDate: Long?,
  localEventEndDate: Long?,
): Boolean {
  val albumStartDate = event.startDate?.let { formatDateWithDefaults(it) }
  val albumEndDate = event.endDate?.let { formatDateWithDefaults(it) }
  val localEventStartDateFormatted = localEventStartDate?.let { formatDateWithDefaults(it) }
  val localEventEndDateFormatted = localEventEndDate?.let { formatDateWithDefaults(it) }
  return (
    event.name.equals(localEventName, ignoreCase = false) ||
      (
        albumStartDate != null && albumEndDate != null &&
          albumStartDate == localEventStartDateFormatted && albumEndDate == localEventEndDateFormatted
      )
  )
}

/**
 * True only when tsChanged is strictly after local midnight two weeks before today in the system
 * zone; a null tsChanged counts as not recent.
 */
private fun isRecentlyUploaded(lastUploadedAlbumTo: Album): Boolean {
  val twoWeeksAgo =
    Timestamp(
      LocalDate.now()
        .minusWeeks(2)
        .atStartOfDay(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli(),
    )
  val lastUpdated = lastUploadedAlbumTo.tsChanged?.let { Timestamp(it) }
  return lastUpdated?.after(twoWeeksAgo) ?: false
}

private fun chooseNearLastUploaded(
  lastUploadedAlbumTo: Album,
  isLocalPhotosContext: Boolean,
  uploadingMedia: List<BaseImage>,
  allAlbums: List<Album>,
): Album? {
  return if (isLocalPhotosContext) {
    // try to fit files into the last uploaded album first (in 3 days limit) in the local photos context
    chooseByDateRange(
      listOf(lastUploadedAlbumTo),
      uploadingMedia,
      3,
    ) ?: chooseAlbum(true, false, allAlbums, uploadingMedia)
  } else {
    // otherwise suggest last uploaded to
    lastUploadedAlbumTo
  }
}
