/*
 * Builds the debug overview contents from a `SettingsStore`. Each extension property getter or
 * function creates new lists from the store's current values every time it is called, so nothing
 * here is cached. `overviewSections` gathers the helper lists into `OverviewSection` entries in a
 * fixed order, each with an icon. Numbers and booleans are turned into text with `toString()`.
 * Timestamps go through `timestampText` and `durationText`, which show "Not Finished" when a value
 * is not positive.
 */
package app.debug.overview

import app.settings2.SettingsStore
import app.util.formatTimestamp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.ThumbUp

/**
 * Mixes actions and infos in one list: the trigger action comes first, the reset action comes
 * last, and the store values sit between them.
 */
val SettingsStore.autoUploadElements
    get() = listOf<OverviewElement>(
        DebuggingAction("Trigger Auto Upload"),
        DebuggingInfo("Is auto upload enabled?", isAutoUploadEnabled().toString()),
        DebuggingInfo("When were it enabled/disabled?", statusUseAutoUpload, true),
        DebuggingInfo("Last auto upload error", lastAutoUploadError, true),
        DebuggingInfo("Timestamp last successful auto upload", timestampText(timestampLastSuccessfulAutoUpload)),
        DebuggingInfo("Timestamps successful auto uploads + count of media", timestampsLastSuccessfulAutoUploads, true),
        DebuggingInfo("Timestamp last failed auto upload", timestampText(timestampLastFailedAutoUpload)),
        DebuggingInfo("Timestamps failed auto uploads + count of media", timestampsLastFailedAutoUploads, true),
        DebuggingInfo("UploadWorker inputData (info per media)", autoUploadInputData, true),
        DebuggingInfo("Count of auto uploads", autoUploadCount.toString()),
        DebuggingInfo("List of connectivity", connectivityList, true),
        DebuggingAction("Reset Auto Upload Infos")
    )

/**
 * Each flag's label is its key, and its status is the store value at the moment the getter is
 * read.
 */
val SettingsStore.featureFlagElements
    get() = listOf(
        FeatureFlag("Show all Events in Local Events", featureFlagAllEvents),
        FeatureFlag("Shows more info for the Upload Progress", featureFlagUpload),
        FeatureFlag("Show Survey (Default Hidden)", featureFlagShowSurvey),
        FeatureFlag("Disable LastUploadedAlbumTo for Upload Dialog Suggestion", featureFlagDisableLastAlbumForSuggestion),
        FeatureFlag("Show Battery Popup after activating AutoUpload (Default Hidden)", featureFlagShowBatteryPopUp),
        FeatureFlag("Show Delete Location Button", featureFlagShowDeleteLocation),
        FeatureFlag("Add Select All-Button to directory picker", featureFlagShowSelectAllButtonInFileDirectories),
    )

/**
 * Builds eight sections in this order. Only Auto Upload, Selection Upload, Local Images and Widget
 * pass `copyOption` true; the others keep the default false. Battery has no store values and only
 * lists a single action.
 */
val SettingsStore.overviewSections
    get() = AllFeatureFlagOverviewElements(
        listOf(
            OverviewSection("Time Stamps", timeStampElements(), Icons.Outlined.DateRange),
            OverviewSection("Feature Flags", featureFlagElements, Icons.Outlined.Settings),
            OverviewSection("Auto Upload", autoUploadElements, Icons.Outlined.Refresh, true),
            OverviewSection("Selection Upload", selectionUploadElements(), Icons.AutoMirrored.Outlined.Send, true),
            OverviewSection("Local Images", localImageElements(), Icons.Outlined.Home, true),
            OverviewSection("Widget", widgetElements(), Icons.Outlined.Build, true),
            OverviewSection("Survey", surveyElements(), Icons.Outlined.ThumbUp),
            OverviewSection("Battery", listOf(DebuggingAction("Reset Battery Request Blocker")), Icons.Outlined.DateRange)
        )
    )

/**
 * Reports the local image count and logs, and ends with the action that triggers a local update.
 */
fun SettingsStore.localImageElements() = listOf<OverviewElement>(
    DebuggingInfo("Amount of Local Images", localCount.toString()),
    DebuggingInfo("Log of all Infos to the Local Database media Items", localImageInfoLog, true),
    DebuggingInfo("Log of all Elements that got removed/added/updated", localUpdateLog, true),
    DebuggingInfo("Last Local Update Overview - Unknown Error", lastLocalUpdateError, true),
    DebuggingInfo("Last Local Worker Error", lastLocalUpdateWorkerError, true),
    DebuggingAction("Trigger Local Update"),
)

/**
 * Start and end values are formatted on their own, and the duration is derived from the same pair.
 * For example, with start 0 both the start line and the duration read "Not Finished".
 */
fun SettingsStore.timeStampElements() = listOf(
    DebuggingInfo("Start of the INITIAL Database Update", timestampText(initialLocalUpdateStart)),
    DebuggingInfo("End of the INITIAL Database Update", timestampText(initialLocalUpdateEnd)),
    DebuggingInfo("Duration of the INITIAL Database Update", durationText(initialLocalUpdateStart, initialLocalUpdateEnd)),
    DebuggingInfo("Count of Media added at the INITIAL Database Update", localCount.toString()),
    DebuggingInfo("Start of the LAST Upload", timestampText(lastUploadStart)),
    DebuggingInfo("End of the LAST Upload", timestampText(lastUploadEnd)),
    DebuggingInfo("Duration of the LAST Upload", durationText(lastUploadStart, lastUploadEnd)),
    DebuggingInfo("Number of Uploads of the LAST Upload", lastUploadSize.toString()),
)

/**
 * Each error entry sets the stack-trace flag to true.
 */
fun SettingsStore.selectionUploadElements() = listOf(
    DebuggingInfo("Media Selection Dialog Error", mediaPickerDialogFragmentError, true),
    DebuggingInfo("General Picker Error (General Picker Fragment)", generalPickerError, true),
    DebuggingInfo("Online Error in Fragment", onlineActionError, true),
)

/**
 * Holds just the survey reset action.
 */
fun SettingsStore.surveyElements() = listOf(
    DebuggingAction("Reset Survey")
)

/**
 * Needs both values to be positive, and otherwise returns "Not Finished". The milliseconds are
 * divided by 1000 with integer division, so start 1000 and end 4500 give "Duration in seconds-3".
 */
private fun durationText(
        start: Long,
        end: Long
): String =
    if (start > 0 && end > 0) "Duration in seconds-${(end - start) / 1000}" else "Not Finished"

/**
 * A zero or negative value counts as not set; any positive value is formatted by
 * `formatTimestamp`.
 */
private fun timestampText(timestamp: Long) =
    if (timestamp <= 0) "Not Finished" else timestamp.formatTimestamp()

/**
 * Portrait and landscape values each come in their own group, then the cached day and indices,
 * with the update trigger last.
 */
fun SettingsStore.widgetElements() = listOf<OverviewElement>(
    DebuggingInfo("Last Widget Update Date", widgetDebuggingLastUpdate),
    DebuggingInfo("Last Widget Download Date", widgetDebuggingLastDownload),
    DebuggingInfo("Last Widget Download Attempt Date", widgetDebuggingDownloadAttempt),
    DebuggingInfo("Amount Portrait response Images", widgetPortraitResponseCount.toString()),
    DebuggingInfo("Amount Portrait cached Images", widgetPortraitDownloadCount.toString()),
    DebuggingInfo("Current Id Cached", widgetIdPortrait),
    DebuggingInfo("Current Portrait Image Date", widgetDebuggingPortraitDate),
    DebuggingInfo("Amount Landscape response Images", widgetLandscapeResponseCount.toString()),
    DebuggingInfo("Amount Landscape cached Images", widgetLandscapeDownloadCount.toString()),
    DebuggingInfo("Current Id Cached", widgetIdLandscape),
    DebuggingInfo("Current Landscape Image Date", widgetDebuggingLandscapeDate),
    DebuggingInfo("Current Day Cached", widgetCurrentDay),
    DebuggingInfo("Current Landscape Index Cached", widgetIndexLandscape.toString()),
    DebuggingInfo("Current Portrait Index Cached", widgetIndexPortrait.toString()),
    DebuggingAction("Trigger Widget Update")
)
