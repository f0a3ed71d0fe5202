/*
 * Keeps a home-screen widget's photo of the day fresh and rotates which cached photo it shows, as
 * a periodic WorkManager job. Each run goes through doWork, which calls refreshPhotos and then
 * applyStoredPhotos on one lazily created SettingsStore. refreshPhotos downloads new photos only
 * when the stored day differs from today, and it clears the prefs and the cache directory first.
 * applyStoredPhotos reads the separated lists back from settings, advances the index, stores the
 * chosen entries and redraws every widget instance on the main thread. The companion object
 * schedules or cancels the unique hourly work.
 */
package de.obberix.myphotos.feature.transfer.worker.photoOfTheDay

import account.model.PhotoOfTheDay
import account.model.Resource
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.date.formatNow
import app.date.formatToday
import app.media.getWidgetCacheDir
import app.photo.cache.clearPrefs
import app.photo.cache.deleteCacheDirectory
import app.photo.cache.loadPhotosOfTheDay
import app.photo.cache.resetPreferences
import app.photo.cache.savePhotoOfTheDay
import app.settings2.SettingsStore
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.widget.PhotoOfTheDayWidget
import download.PhotoOfTheDayDownloadUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.TimeUnit

class PhotoOfTheDayWorker(
	private val appContext: Context,
	params: WorkerParameters
) : CoroutineWorker(appContext, params) {

	/**
	 * Both use cases come from MainApplication, so constructing the worker throws if the
	 * application context is any other class.
	 */
	private val photoOfTheDayUseCase = ((appContext.applicationContext as? MainApplication)
		?: throw IllegalArgumentException("Application context doesn't originate from MainApplication")).photoOfTheDayUseCase.get()

	private val downloader = ((appContext.applicationContext as? MainApplication)
		?: throw IllegalArgumentException("Application context doesn't originate from MainApplication")).downloadForPhotoOfTheDayUseCase.get()

	/**
	 * Lazy, so the SettingsStore is created on first use in doWork; refreshPhotos gets this same
	 * instance as settings and also touches it as state.
	 */
	private val state by lazy { createState() }

	private fun createState() =
		SettingsStore(appContext)

	/**
	 * The attempt and start stamps are written on every run, before the day check. Clearing the
	 * cache and downloading happen only when today differs from widgetCurrentDay.
	 */
	private suspend fun refreshPhotos(settings: SettingsStore) {
		val today = formatToday()
		// A plain string comparison of formatToday output decides whether this run is the first
		// one of the day.
		val firstRunToday = today != settings.widgetCurrentDay
		settings.widgetDebuggingDownloadAttempt = today
		settings.widgetTrackingDownloadStart = today

		if (!firstRunToday) {
			return
		}

		val photoOfTheDayCacheDir = appContext.getWidgetCacheDir()

		// Prefs and the cached files are wiped before downloading, so the new day's entries are
		// not mixed with the previous day's.
		state.clearPrefs()
		deleteCacheDirectory(photoOfTheDayCacheDir)

		val portraitPhotos = photoOfTheDayUseCase.loadPhotosOfTheDay("portrait")
		val landscapePhotos = photoOfTheDayUseCase.loadPhotosOfTheDay("landscape")
		downloadPhotos(settings, appContext, portraitPhotos, photoOfTheDayCacheDir, "portrait")
		downloadPhotos(settings, appContext, landscapePhotos, photoOfTheDayCacheDir, "landscape")

		settings.widgetTrackingDownloadFinish = formatNow()
		settings.widgetTrackingNeeded = true
	}

	private suspend fun downloadPhotos(
		settings: SettingsStore,
		context: Context,
		response: List<PhotoOfTheDay>,
		photoOfTheDayCacheDir: File,
		aspect: String
	) {
		settings.widgetDebuggingLastUpdate = formatNow()
		// An empty list still stamps the last-update time but leaves that aspect's response count
		// untouched.
		if (response.isEmpty()) {
			return
		}

		// Any aspect other than "portrait" is counted as landscape.
		if (aspect == "portrait") {
			settings.widgetPortraitResponseCount = response.size
		} else {
			settings.widgetLandscapeResponseCount = response.size
		}

		for (photoOfTheDay in response) {
			val param = PhotoOfTheDayDownloadUseCase.PhotosOfTheDayDownloadParam(
				photoOfTheDay.photo,
				photoOfTheDayCacheDir
			)

			val result = downloader.execute(param)
			// Failed downloads are skipped without logging, so fewer photos may be saved than the
			// response count records.
			if (result is Resource.Success) {
				val file = result.data
				settings.savePhotoOfTheDay(file, photoOfTheDay, aspect, context)
			}
		}
	}

	/**
	 * Advances the shared rotation index while the next one is below size, otherwise wraps to 0.
	 * For example, size 3 and currentIndex 1 give 2, and currentIndex 2 gives 0. Both
	 * widgetIndexPortrait and widgetIndexLandscape are written with the same value.
	 */
	private fun nextIndex(
		state: SettingsStore,
		size: Int,
		currentIndex: Int
	): Int {
		return if (currentIndex + 1 < size) {
			val i = currentIndex + 1
			state.widgetIndexPortrait = i
			state.widgetIndexLandscape = i
			i
		} else {
			state.widgetIndexLandscape = 0
			state.widgetIndexPortrait = 0
			0
		}
	}

	private suspend fun updateWidgets(context: Context) {
		// AppWidgetManager lookups and widget redraws are switched to the main dispatcher, while
		// doWork itself runs on IO.
		withContext(Dispatchers.Main) {
			val appWidgetManager = AppWidgetManager.getInstance(context)
			val componentName = ComponentName(context, PhotoOfTheDayWidget::class.java)
			val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
			for (widgetId in widgetIds) {
				PhotoOfTheDayWidget().updateWidget(
					context,
					appWidgetManager,
					widgetId
				)
			}
		}
	}

	private suspend fun applyStoredPhotos(state: SettingsStore) {
		// Paths and ids are split on commas, titles and subtitles on "¿?"; splitting an empty
		// string gives one empty element, so each list has at least one entry.
		val portraitPhotos = state.widgetLocalPathsPortrait.split(",")
		val portraitIds = state.widgetLocalIdsPortrait.split(",")
		val portraitTitles = state.widgetLocalTitlesPortrait.split("¿?")
		val portraitSubtitles = state.widgetLocalSubtitlesPortrait.split("¿?")
		val landscapePhotos = state.widgetLocalPathsLandscape.split(",")
		val landscapeIds = state.widgetLocalIdsLandscape.split(",")
		val landscapeTitles = state.widgetLocalTitlesLandscape.split("¿?")
		val landscapeSubtitles = state.widgetLocalSubtitlesLandscape.split("¿?")

		val storedIndexLandscape = state.widgetIndexLandscape
		val currentIndexPortrait2 = nextIndex(
			state = state,
			size = portraitPhotos.size,
			currentIndex = state.widgetIndexPortrait
		)
		val currentIndexLandscape2 = nextIndex(
			state = state,
			size = landscapePhotos.size,
			currentIndex = storedIndexLandscape
		)
		state.widgetIndexPortrait = currentIndexPortrait2

		state.widgetDebuggingLandscapeDate = landscapeTitles[currentIndexLandscape2]
		state.widgetDebuggingPortraitDate = portraitTitles[currentIndexPortrait2]
		state.widgetDebuggingLastDownload = formatNow()

		state.widgetPathPortrait = portraitPhotos[currentIndexPortrait2]
		state.widgetIdPortrait = portraitIds[currentIndexPortrait2]
		state.widgetTitlePortrait = portraitTitles[currentIndexPortrait2]
		state.widgetSubtitlePortrait = portraitSubtitles[currentIndexPortrait2]

		state.widgetPathLandscape = landscapePhotos[currentIndexLandscape2]
		state.widgetIdLandscape = landscapeIds[currentIndexLandscape2]
		state.widgetTitleLandscape = landscapeTitles[currentIndexLandscape2]
		state.widgetSubtitleLandscape = landscapeSubtitles[currentIndexLandscape2]

		updateWidgets(appContext)
	}

	override suspend fun doWork() = withContext(Dispatchers.IO) {
		// Any Throwable from either step, including an out-of-range index, is logged and reported
		// as failure rather than retry.
		try {
			refreshPhotos(state)
			applyStoredPhotos(state)

			Result.success()
		} catch (e: Throwable) {
			Log.e("Photo of The Day One Time Worker Error", e.toString())
			Result.failure()
		}
	}

	companion object {
		fun schedule(context: Context) {
			// Below Android 12 (API S), nothing is scheduled.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return

			// The work repeats every 60 minutes and, through the constraint below, runs only while
			// a network is connected.
			val builder = PeriodicWorkRequest.Builder(
				PhotoOfTheDayWorker::class.java,
				60,
				TimeUnit.MINUTES
			)

			val constraints = Constraints.Builder()
				.setRequiredNetworkType(NetworkType.CONNECTED)
				.build()

			builder.setConstraints(constraints)
			// The linear backoff base is 5 × 60 × 60 × 1000 = 18,000,000 ms, which is five hours,
			// between retries.
			builder.setBackoffCriteria(
				BackoffPolicy.LINEAR,
				5 * 60 * 60 * 1000,
				TimeUnit.MILLISECONDS
			)
			builder.addTag("PhotoOfTheDayWorker")

			val workRequest = builder.build()

			// KEEP leaves already-enqueued work under this name untouched, so calling schedule
			// again does not restart the period.
			WorkManager.getInstance(context).enqueueUniquePeriodicWork(
				"PhotoOfTheDayWorker",
				ExistingPeriodicWorkPolicy.KEEP,
				workRequest
			)
		}

		/**
		 * Settings and the widget cache are cleared before the unique work named in schedule is
		 * cancelled; unlike schedule, this has no SDK check.
		 */
		fun cancel(context: Context) {
			SettingsStore(context).resetPreferences()
			context.getWidgetCacheDir().deleteRecursively()
			WorkManager.getInstance(context).cancelUniqueWork("PhotoOfTheDayWorker")
		}
	}
}
