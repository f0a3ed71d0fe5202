/*
 * Reads and writes the app's persisted settings in one private SharedPreferences file, opened
 * through the application context. The file is obtained once through a lazy holder and then
 * reused. Every delegated property calls getPreferences() in its initializer, so that holder is
 * resolved while the store is being constructed, not on first access. Most settings are properties
 * bound to a key and a default through typed helpers. The auto-upload switch instead has an
 * explicit setter and getter, so that enabling it also stamps the success time.
 */
package app.settings2

import android.content.Context
import android.content.SharedPreferences
import app.prefs.booleanPref
import app.prefs.intPref
import app.prefs.longPref
import app.prefs.stringPref

/**
 * Typed access to the app settings kept in shared preferences.
 */
class SettingsStore(private val context: Context) {

    // Must be initialized before the preference delegates below, which read it.
    private val preferencesLazy = lazy { createPreferences() }
    /**
     * Opens the file named by PREFERENCES in private mode, so only this app can read or write it.
     * The platform returns the same SharedPreferences instance for the same name, so other code
     * opening this name sees the same values.
     */
    private fun createPreferences(): SharedPreferences {
        // The file is opened through the application context, so the preferences do not depend on
        // which kind of context was passed to the constructor.
        return context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * The first call runs createPreferences and later calls reuse its result. Kotlin's default
     * lazy is synchronized, so concurrent first calls still create only one instance.
     */
    private fun getPreferences() = preferencesLazy.value

    /**
     * Enabling also sets timestampLastSuccessfulAutoUpload to the current wall-clock time in
     * milliseconds. Disabling writes only the flag and leaves that timestamp as it was.
     */
    fun setAutoUploadEnabled(enabled: Boolean) {
        val preferences = getPreferences()
        val editor = preferences.edit()
        // The timestamp is written through its own delegated property, not through the editor
        // created above, so it is not part of the same edit as the flag.
        if (enabled) timestampLastSuccessfulAutoUpload = System.currentTimeMillis()
        editor.putBoolean(AUTO_UPLOAD, enabled)
        // apply() updates the in-memory values at once and writes to disk asynchronously.
        // isAutoUploadEnabled sees the new value right away, but a process that dies immediately
        // afterwards may not have saved it.
        editor.apply()
    }

    /**
     * Returns false when the flag has never been stored. AUTO_UPLOAD has no delegated property, so
     * within this class these two methods are the only way to read or write it.
     */
    fun isAutoUploadEnabled() = getPreferences().getBoolean(AUTO_UPLOAD, false)

    /**
     * Each property below is bound to one key and a default. The default is what a read returns
     * while that key has never been written; for example, useMobileData reads false on a fresh
     * install.
     */
    var useMobileData by getPreferences().booleanPref(MOBILE_DATA, false)
    /**
     * Unlike most boolean settings here, this one defaults to true, so it reads as on until
     * something stores false.
     */
    var useRatingBar by getPreferences().booleanPref(RATING_BAR, true)
    /**
     * String settings default to the empty string, so a reader cannot tell an unset value from one
     * explicitly set to "".
     */
    var lastLocalUpdateError by getPreferences().stringPref(KEY_LAST_LOCAL_ERROR, "")
    var lastLocalUpdateWorkerError by getPreferences().stringPref(KEY_LAST_LOCAL_WORKER_ERROR, "")
    var localUpdateLog by getPreferences().stringPref(KEY_LOCAL_UPDATE_LOG, "")
    /**
     * An unset count reads as 0, the same value as a count that was stored as 0.
     */
    var localCount by getPreferences().intPref(KEY_LOCAL_COUNT, 0)
    var localImageInfoLog by getPreferences().stringPref(KEY_LOCAL_IMAGE_INFO_LOG, "")
    var downloadOriginal by getPreferences().booleanPref(DOWNLOAD_QUALITY, false)
    var useAnalytics by getPreferences().booleanPref(ANALYTICS, true)
    /**
     * The default is -1 rather than 0, so a stored version of 0 can still be told apart from none
     * ever being recorded.
     */
    var onboardingVersion by getPreferences().intPref(ONBOARDING_VERSION, -1)
    /**
     * Sort settings are stored and returned as free text. Nothing here checks that a stored value
     * is one of the default names used on these lines, so any parsing of these strings happens in
     * the callers.
     */
    var sortTimeLine by getPreferences().stringPref(SORT_REMOTE_MEDIALIST, "NEWEST")
    var sortEventOverview by getPreferences().stringPref(SORT_EVENT_OVERVIEW, "LAST_CREATED")
    var sortEventDetails by getPreferences().stringPref(SORT_EVENT_DETAILS, "OLDEST")
    var sortAlbumOverview by getPreferences().stringPref(SORT_ALBUM_OVERVIEW, "LAST_CREATED")
    var sortAlbumDetails by getPreferences().stringPref(SORT_ALBUM_DETAILS, "NEWEST")
    var sortFacesOverview by getPreferences().stringPref(SORT_FACES_OVERVIEW, "ELEMENT_COUNT")
    var sortFacesDetails by getPreferences().stringPref(SORT_FACES_DETAILS, "NEWEST")
    var sortTagsOverview by getPreferences().stringPref(SORT_TAGS_OVERVIEW, "ELEMENT_COUNT")
    var sortTagsDetails by getPreferences().stringPref(SORT_TAGS_DETAILS, "NEWEST")
    /**
     * Reads false until something records true, so code that checks it treats a fresh install as
     * not having finished this update.
     */
    var finishedInitialLocalMediaUpdate by getPreferences().booleanPref(INITIAL_LOCAL_MEDIA_UPDATE, false)
    var sortProjectsOverview by getPreferences().stringPref(SORT_PROJECTS_OVERVIEW, "NEWEST")
    var sortProjectsDetails by getPreferences().stringPref(SORT_PROJECTS_DETAILS, "NEWEST")
    /**
     * Each read and each write of a counter is separate, so an increment is done by the caller as
     * a read followed by a write.
     */
    var inAppReviewCounter by getPreferences().intPref(IN_APP_REVIEW_COUNTER, 0)
    var inAppSurveyCounter by getPreferences().intPref(IN_APP_SURVEY_COUNTER,0 )
    /**
     * All feature-flag properties default to false, so each feature reads as off until something
     * writes true under its key.
     */
    var featureFlagAllEvents by getPreferences().booleanPref(FEATURE_FLAG_ALL_EVENTS, false)
    var featureFlagUpload by getPreferences().booleanPref(FEATURE_FLAG_UPLOAD, false)
    var featureFlagShowSurvey by getPreferences().booleanPref(FEATURE_SHOW_SURVEY, false)
    var featureFlagDisableLastAlbumForSuggestion by getPreferences().booleanPref(DISABLE_LAST_ALBUM_FOR_SUGGESTION, false)
    var featureFlagShowSelectAllButtonInFileDirectories by getPreferences().booleanPref(KEY_FEATURE_SHOW_UPLOAD_ALL_BUTTON_IN_DIRECTORIES, false)
    var featureFlagShowDeleteLocation by getPreferences().booleanPref(FEATURE_DELETE_LOCATION, false)
    var featureFlagShowBatteryPopUp by getPreferences().booleanPref(KEY_FEATURE_SHOW_BATTERY_POPUP, false)
    /**
     * Defaults to false when never written.
     */
    var shouldUpdateAfterUpload by getPreferences().booleanPref(UPDATE_AFTER_UPLOAD, false)
    var openPhotoOfTheDayAspectLightbox by getPreferences().stringPref(KEY_OPEN_LIGHTBOX, "")
    /**
     * An empty string means no album has been stored.
     */
    var lastAlbumUploadedToId by getPreferences().stringPref(LAST_ALBUM_UPLOADED_TO, "")
    var statusUseAutoUpload by getPreferences().stringPref(STATUS_USE_AUTO_UPLOAD, "")
    var lastAutoUploadError by getPreferences().stringPref(LAST_AUTO_UPLOAD_ERROR, "")
    /**
     * Timestamps are Longs in which 0 means nothing recorded; setAutoUploadEnabled(true) fills
     * this one with System.currentTimeMillis().
     */
    var timestampLastSuccessfulAutoUpload by getPreferences().longPref(AUTO_UPLOAD_SUCCESSFUL_TIMESTAMP, 0)
    /**
     * The plural timestamp settings are single strings, not lists, so their format is set entirely
     * by the code that writes them.
     */
    var timestampsLastSuccessfulAutoUploads by getPreferences().stringPref(AUTO_UPLOAD_SUCCESSFUL_TIMESTAMPS, "")
    var timestampLastFailedAutoUpload by getPreferences().longPref(AUTO_UPLOAD_FAILED_TIMESTAMP, 0)
    var timestampsLastFailedAutoUploads by getPreferences().stringPref(AUTO_UPLOAD_FAILED_TIMESTAMPS, "")
    var autoUploadInputData by getPreferences().stringPref(AUTO_UPLOAD_INPUT_DATA, "")
    /**
     * Starts at 0 and, like the other counters, is changed only by callers writing a new value.
     */
    var autoUploadCount by getPreferences().intPref(AUTO_UPLOAD_COUNT, 0)
    var connectivity by getPreferences().stringPref(CONNECTIVITY, "")
    var connectivityList by getPreferences().stringPref(CONNECTIVITY_LIST, "")
    /**
     * Reads false unless something has stored true.
     */
    var restartUploadServiceOnLaunch by getPreferences().booleanPref(RESTART_UPLOAD_ON_LAUNCH, false)
    var mediaPickerDialogFragmentError by getPreferences().stringPref(MEDIA_PICKER_DIALOG_ERROR, "")
    var generalPickerError by getPreferences().stringPref(GENERAL_PICKER_ERROR, "")
    var onlineActionError by getPreferences().stringPref(ONLINE_ACTION_ERROR, "")
    /**
     * The widget index defaults to 0 and is kept separately for portrait and landscape.
     */
    var widgetIndexPortrait by getPreferences().intPref(KEY_WIDGET_INDEX_PORTRAIT, 0)
    var widgetIndexLandscape by getPreferences().intPref(KEY_WIDGET_INDEX_LANDSCAPE, 0)
    /**
     * Portrait and landscape widget data use separate keys, so updating one orientation's paths,
     * titles, ids or subtitles never changes the other's.
     */
    var widgetLocalPathsPortrait by getPreferences().stringPref(KEY_WIDGET_LOCAL_PATHS_PORTRAIT, "")
    var widgetPathPortrait by getPreferences().stringPref(KEY_WIDGET_PATH_PORTRAIT, "")
    var widgetLocalTitlesPortrait by getPreferences().stringPref(KEY_WIDGET_LOCAL_TITLES_PORTRAIT, "")
    var widgetTitlePortrait by getPreferences().stringPref(KEY_WIDGET_TITLE_PORTRAIT, "")
    var widgetLocalIdsPortrait by getPreferences().stringPref(KEY_WIDGET_LOCAL_IDS_PORTRAIT, "")
    var widgetIdPortrait by getPreferences().stringPref(KEY_WIDGET_ID_PORTRAIT, "")
    var widgetLocalSubtitlesPortrait by getPreferences().stringPref(KEY_WIDGET_LOCAL_SUBTITLES_PORTRAIT, "")
    var widgetSubtitlePortrait by getPreferences().stringPref(KEY_WIDGET_SUBTITLE_PORTRAIT, "")
    /**
     * These landscape keys mirror the portrait block above, one for one.
     */
    var widgetLocalPathsLandscape by getPreferences().stringPref(KEY_WIDGET_LOCAL_PATHS_LANDSCAPE, "")
    var widgetPathLandscape by getPreferences().stringPref(KEY_WIDGET_PATH_LANDSCAPE, "")
    var widgetLocalTitlesLandscape by getPreferences().stringPref(KEY_WIDGET_LOCAL_TITLES_LANDSCAPE, "")
    var widgetTitleLandscape by getPreferences().stringPref(KEY_WIDGET_TITLE_LANDSCAPE, "")
    var widgetLocalIdsLandscape by getPreferences().stringPref(KEY_WIDGET_LOCAL_IDS_LANDSCAPE, "")
    var widgetIdLandscape by getPreferences().stringPref(KEY_WIDGET_ID_LANDSCAPE, "")
    var widgetLocalSubtitlesLandscape by getPreferences().stringPref(KEY_WIDGET_LOCAL_SUBTITLES_LANDSCAPE, "")
    var widgetSubtitleLandscape by getPreferences().stringPref(KEY_WIDGET_SUBTITLE_LANDSCAPE, "")
    /**
     * An empty string means no day has been stored yet.
     */
    var widgetCurrentDay by getPreferences().stringPref(KEY_WIDGET_CURRENT_DAY, "")
    var widgetDebuggingLastUpdate by getPreferences().stringPref(KEY_WIDGET_DEBUGGING_LAST_UPDATE, "")
    var widgetDebuggingLastDownload by getPreferences().stringPref(KEY_WIDGET_DEBUGGING_LAST_DOWNLOAD, "")
    var widgetDebuggingDownloadAttempt by getPreferences().stringPref(KEY_WIDGET_DEBUGGING_DOWNLOAD_ATTEMPT, "")
    /**
     * The response and download counts are Ints kept per orientation and read 0 until first
     * written.
     */
    var widgetPortraitResponseCount by getPreferences().intPref(KEY_WIDGET_PORTRAIT_RESPONSE_COUNT, 0)
    var widgetPortraitDownloadCount by getPreferences().intPref(KEY_WIDGET_PORTRAIT_DOWNLOAD_COUNT, 0)
    /**
     * Each orientation has its own date string beside its counts.
     */
    var widgetDebuggingPortraitDate by getPreferences().stringPref(KEY_WIDGET_DEBUGGING_PORTRAIT_DATE, "")
    var widgetLandscapeResponseCount by getPreferences().intPref(KEY_WIDGET_LANDSCAPE_RESPONSE_COUNT, 0)
    var widgetLandscapeDownloadCount by getPreferences().intPref(KEY_WIDGET_LANDSCAPE_DOWNLOAD_COUNT, 0)
    var widgetDebuggingLandscapeDate by getPreferences().stringPref(KEY_WIDGET_DEBUGGING_LANDSCAPE_DATE, "")
    var widgetTrackingDownloadStart by getPreferences().stringPref(KEY_WIDGET_TRACKING_DOWNLOAD_START, "")
    var widgetTrackingDownloadFinish by getPreferences().stringPref(KEY_WIDGET_TRACKING_DOWNLOAD_FINISH, "")
    /**
     * Reads false until something writes true.
     */
    var widgetTrackingNeeded by getPreferences().booleanPref(KEY_WIDGET_TRACKING_NEEDED, false)
    /** The orientation ("portrait" or "landscape") of the widget the app was last opened from. */
    var orientation by getPreferences().stringPref(KEY_OPEN_LIGHTBOX, "")
    /**
     * Reads false until the user's choice is stored, so the question is asked by default.
     */
    var doNotAskAgainForBatteryOptimisation by getPreferences().booleanPref(KEY_DONT_ASK_AGAIN_FOR_BATTERY, false)
    /**
     * The start and end times default to 0, so a duration taken from them is only meaningful once
     * both have been written.
     */
    var initialLocalUpdateStart by getPreferences().longPref(KEY_INITIAL_LOCAL_UPDATE_START, 0)
    var initialLocalUpdateEnd by getPreferences().longPref(KEY_INITIAL_LOCAL_UPDATE_END, 0)
    var lastUploadStart by getPreferences().longPref(KEY_LAST_UPLOAD_START, 0)
    var lastUploadEnd by getPreferences().longPref(KEY_LAST_UPLOAD_END, 0)
    /**
     * Stored as an Int, unlike the Long start and end times beside it.
     */
    var lastUploadSize by getPreferences().intPref(KEY_LAST_UPLOAD_SIZE, 0)
    /**
     * Reads false on a fresh install, so the permission counts as not yet asked.
     */
    var askedForNotificationPermission by getPreferences().booleanPref(KEY_ASKED_FOR_NOTIFICATION_PERMISSION, false)

    /**
     * Each constant is the literal key under which its setting is saved. The key string, not the
     * Kotlin name, ties stored data to a property, so changing a value leaves any data saved under
     * the old string unread.
     */
    companion object {
        // This key is used only by setAutoUploadEnabled and isAutoUploadEnabled, not by a
        // delegated property.
        private const val AUTO_UPLOAD = "AUTO_UPLOAD"
        private const val AUTO_UPLOAD_COUNT = "AUTO_UPLOAD_COUNT"
        private const val MOBILE_DATA = "MOBILE_DATA"
        private const val RATING_BAR = "RATING_BAR"
        private const val KEY_LAST_LOCAL_ERROR = "KEY_LAST_LOCAL_ERROR"
        private const val KEY_LAST_LOCAL_WORKER_ERROR = "KEY_LAST_LOCAL_WORKER_ERROR"
        private const val KEY_LOCAL_UPDATE_LOG = "KEY_LOCAL_UPDATE_LOG"
        private const val KEY_LOCAL_COUNT = "KEY_LOCAL_COUNT"
        private const val KEY_LOCAL_IMAGE_INFO_LOG = "KEY_LOCAL_IMAGE_INFO_LOG"
        private const val DOWNLOAD_QUALITY = "DOWNLOAD_QUALITY"
        private const val ANALYTICS = "ANALYTICS"
        private const val ONBOARDING_VERSION = "ONBOARDING_VERSION"
        private const val SORT_REMOTE_MEDIALIST = "SORT_REMOTE_MEDIALIST"
        private const val SORT_EVENT_OVERVIEW = "SORT_EVENT_OVERVIEW"
        private const val SORT_EVENT_DETAILS = "SORT_EVENT_DETAILS"
        private const val SORT_ALBUM_OVERVIEW = "SORT_ALBUM_OVERVIEW"
        private const val SORT_ALBUM_DETAILS = "SORT_ALBUM_DETAILS"
        private const val SORT_FACES_OVERVIEW = "SORT_FACES_OVERVIEW"
        private const val SORT_FACES_DETAILS = "SORT_FACES_DETAILS"
        private const val SORT_TAGS_OVERVIEW = "SORT_TAGS_OVERVIEW"
        private const val SORT_TAGS_DETAILS = "SORT_TAGS_DETAILS"
        private const val INITIAL_LOCAL_MEDIA_UPDATE = "INITIAL_LOCAL_MEDIA_UPDATE"
        private const val SORT_PROJECTS_OVERVIEW = "SORT_PROJECTS_OVERVIEW"
        private const val SORT_PROJECTS_DETAILS = "SORT_PROJECTS_DETAILS"
        private const val IN_APP_REVIEW_COUNTER = "IN_APP_REVIEW_COUNTER"
        private const val IN_APP_SURVEY_COUNTER = "IN_APP_SURVEY_COUNTER"
        private const val FEATURE_FLAG_ALL_EVENTS = "FEATURE_FLAG_ALL_EVENTS"
        private const val FEATURE_FLAG_UPLOAD = "FEATURE_FLAG_UPLOAD"
        private const val FEATURE_SHOW_SURVEY = "FEATURE_SHOW_SURVEY"
        private const val DISABLE_LAST_ALBUM_FOR_SUGGESTION = "DISABLE_LAST_ALBUM_FOR_SUGGESTION"
        private const val KEY_FEATURE_SHOW_UPLOAD_ALL_BUTTON_IN_DIRECTORIES = "KEY_FEATURE_SHOW_UPLOAD_ALL_BUTTON_IN_DIRECTORIES"
        private const val FEATURE_DELETE_LOCATION = "FEATURE_DELETE_LOCATION"
        private const val KEY_FEATURE_SHOW_BATTERY_POPUP = "KEY_FEATURE_SHOW_BATTERY_POPUP"
        private const val UPDATE_AFTER_UPLOAD = "UPDATE_AFTER_UPLOAD"
        // This key is passed to more than one property in the class, so all of them read and write
        // the same stored entry.
        private const val KEY_OPEN_LIGHTBOX = "KEY_OPEN_LIGHTBOX"
        private const val LAST_ALBUM_UPLOADED_TO = "LAST_ALBUM_UPLOADED_TO"
        private const val STATUS_USE_AUTO_UPLOAD = "STATUS_USE_AUTO_UPLOAD"
        private const val LAST_AUTO_UPLOAD_ERROR = "LAST_AUTO_UPLOAD_ERROR"
        private const val AUTO_UPLOAD_SUCCESSFUL_TIMESTAMP = "AUTO_UPLOAD_SUCCESSFUL_TIMESTAMP"
        private const val AUTO_UPLOAD_SUCCESSFUL_TIMESTAMPS = "AUTO_UPLOAD_SUCCESSFUL_TIMESTAMPS"
        private const val AUTO_UPLOAD_FAILED_TIMESTAMP = "AUTO_UPLOAD_FAILED_TIMESTAMP"
        private const val AUTO_UPLOAD_FAILED_TIMESTAMPS = "AUTO_UPLOAD_FAILED_TIMESTAMPS"
        private const val AUTO_UPLOAD_INPUT_DATA = "AUTO_UPLOAD_INPUT_DATA"
        private const val CONNECTIVITY = "CONNECTIVITY"
        private const val CONNECTIVITY_LIST = "CONNECTIVITY_LIST"
        private const val RESTART_UPLOAD_ON_LAUNCH = "RESTART_UPLOAD_ON_LAUNCH"
        private const val MEDIA_PICKER_DIALOG_ERROR = "MEDIA_PICKER_DIALOG_ERROR"
        private const val GENERAL_PICKER_ERROR = "GENERAL_PICKER_ERROR"
        private const val ONLINE_ACTION_ERROR = "ONLINE_ACTION_ERROR"
        // This is the name of the preferences file itself, not a key. If it changes, the store
        // opens a different file, and that file starts with no values.
        private const val PREFERENCES = "de.obberix.myphotos.repository.settings.SETTINGS"

        // The widget keys are grouped by purpose: indices first, then the per-orientation content,
        // then debugging and tracking values.
        private const val KEY_WIDGET_INDEX_PORTRAIT = "KEY_WIDGET_INDEX_PORTRAIT"
        private const val KEY_WIDGET_INDEX_LANDSCAPE = "KEY_WIDGET_INDEX_LANDSCAPE"

        private const val KEY_WIDGET_LOCAL_PATHS_PORTRAIT = "KEY_WIDGET_LOCAL_PATHS_PORTRAIT"
        private const val KEY_WIDGET_PATH_PORTRAIT = "KEY_WIDGET_PATH_PORTRAIT"
        private const val KEY_WIDGET_LOCAL_TITLES_PORTRAIT = "KEY_WIDGET_LOCAL_TITLES_PORTRAIT"
        private const val KEY_WIDGET_TITLE_PORTRAIT = "KEY_WIDGET_TITLE_PORTRAIT"
        private const val KEY_WIDGET_LOCAL_IDS_PORTRAIT = "KEY_WIDGET_LOCAL_IDS_PORTRAIT"
        private const val KEY_WIDGET_ID_PORTRAIT = "KEY_WIDGET_ID_PORTRAIT"
        private const val KEY_WIDGET_LOCAL_SUBTITLES_PORTRAIT = "KEY_WIDGET_LOCAL_SUBTITLES_PORTRAIT"
        private const val KEY_WIDGET_SUBTITLE_PORTRAIT = "KEY_WIDGET_SUBTITLE_PORTRAIT"
        private const val KEY_WIDGET_LOCAL_PATHS_LANDSCAPE = "KEY_WIDGET_LOCAL_PATHS_LANDSCAPE"
        private const val KEY_WIDGET_PATH_LANDSCAPE = "KEY_WIDGET_PATH_LANDSCAPE"
        private const val KEY_WIDGET_LOCAL_TITLES_LANDSCAPE = "KEY_WIDGET_LOCAL_TITLES_LANDSCAPE"
        private const val KEY_WIDGET_TITLE_LANDSCAPE = "KEY_WIDGET_TITLE_LANDSCAPE"
        private const val KEY_WIDGET_LOCAL_IDS_LANDSCAPE = "KEY_WIDGET_LOCAL_IDS_LANDSCAPE"
        private const val KEY_WIDGET_ID_LANDSCAPE = "KEY_WIDGET_ID_LANDSCAPE"
        private const val KEY_WIDGET_LOCAL_SUBTITLES_LANDSCAPE = "KEY_WIDGET_LOCAL_SUBTITLES_LANDSCAPE"
        private const val KEY_WIDGET_SUBTITLE_LANDSCAPE = "KEY_WIDGET_SUBTITLE_LANDSCAPE"
        private const val KEY_WIDGET_CURRENT_DAY = "KEY_WIDGET_CURRENT_DAY"
        private const val KEY_WIDGET_DEBUGGING_LAST_UPDATE = "KEY_WIDGET_DEBUGGING_LAST_UPDATE"
        private const val KEY_WIDGET_DEBUGGING_LAST_DOWNLOAD = "KEY_WIDGET_DEBUGGING_LAST_DOWNLOAD"
        private const val KEY_WIDGET_DEBUGGING_DOWNLOAD_ATTEMPT = "KEY_WIDGET_DEBUGGING_DOWNLOAD_ATTEMPT"
        // The count keys are paired per orientation, each beside its own date key.
        private const val KEY_WIDGET_PORTRAIT_RESPONSE_COUNT = "KEY_WIDGET_PORTRAIT_RESPONSE_COUNT"
        private const val KEY_WIDGET_PORTRAIT_DOWNLOAD_COUNT = "KEY_WIDGET_PORTRAIT_DOWNLOAD_COUNT"

        private const val KEY_WIDGET_DEBUGGING_PORTRAIT_DATE = "KEY_WIDGET_DEBUGGING_PORTRAIT_DATE"
        private const val KEY_WIDGET_LANDSCAPE_RESPONSE_COUNT = "KEY_WIDGET_LANDSCAPE_RESPONSE_COUNT"
        private const val KEY_WIDGET_LANDSCAPE_DOWNLOAD_COUNT = "KEY_WIDGET_LANDSCAPE_DOWNLOAD_COUNT"
        private const val KEY_WIDGET_DEBUGGING_LANDSCAPE_DATE = "KEY_WIDGET_DEBUGGING_LANDSCAPE_DATE"

        // These keys hold the tracking start and finish strings and the boolean that says whether
        // tracking is needed.
        private const val KEY_WIDGET_TRACKING_DOWNLOAD_START = "KEY_WIDGET_TRACKING_DOWNLOAD_START"
        private const val KEY_WIDGET_TRACKING_DOWNLOAD_FINISH = "KEY_WIDGET_TRACKING_DOWNLOAD_FINISH"
        private const val KEY_WIDGET_TRACKING_NEEDED = "KEY_WIDGET_TRACKING_NEEDED"

        // The remaining keys cover the battery prompt and the start and end times of the initial
        // local update and of the last upload.
        private const val KEY_DONT_ASK_AGAIN_FOR_BATTERY = "KEY_DONT_ASK_AGAIN_FOR_BATTERY"
        private const val KEY_INITIAL_LOCAL_UPDATE_START = "KEY_INITIAL_LOCAL_UPDATE_START"
        private const val KEY_INITIAL_LOCAL_UPDATE_END = "KEY_INITIAL_LOCAL_UPDATE_END"
        private const val KEY_LAST_UPLOAD_START = "KEY_LAST_UPLOAD_START"
        private const val KEY_LAST_UPLOAD_END = "KEY_LAST_UPLOAD_END"
        private const val KEY_LAST_UPLOAD_SIZE = "KEY_LAST_UPLOAD_SIZE"

        // The notification-permission flag is kept under its own key and defaults to false through
        // its property.
        private const val KEY_ASKED_FOR_NOTIFICATION_PERMISSION = "KEY_ASKED_FOR_NOTIFICATION_PERMISSION"
    }
}
