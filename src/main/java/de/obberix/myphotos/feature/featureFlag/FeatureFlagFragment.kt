/*
 * Hosts the feature flag debug screen, where a Compose view renders the view model's state and
 * selected key and sends every user action back through handleAction. Each action either writes
 * preferences directly, enqueues or schedules a background worker, or calls the view model.
 * Screens built from preferences only show new values after viewModel.refresh() reads them again.
 * Copy and share both format the current section with buildDebugInfo, then send the text to the
 * clipboard or to a system share chooser.
 */
package de.obberix.myphotos.feature.featureFlag

import app.analytics.ScreenState
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import de.obberix.myphotos.databinding.FragmentFeatureFlagBinding
import de.obberix.myphotos.feature.transfer.worker.autoupload.AutoUploadWorker
import de.obberix.myphotos.feature.transfer.worker.photoOfTheDay.PhotoOfTheDayWorker
import de.obberix.myphotos.feature.transfer.worker.store.MediaStoreWorker
import viewbinding.viewBinding
import kotlin.LazyThreadSafetyMode
import app.debug.overview.DebuggingInfo
import app.debug.overview.OverviewSection
import app.settings2.SettingsStore
import app.theme.AppTheme

class FeatureFlagFragment : BaseFragment(ResIdsGroupFour.fragment_feature_flag) {

    private val binding by viewBinding(FragmentFeatureFlagBinding::bind)
    /**
     * Created on first use with requireContext(), so it must first be touched while the fragment
     * is attached.
     */
    private val preferences by lazy { SettingsStore(requireContext()) }

    // Shared with the hosting activity
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Scoping to requireActivity() means every fragment in the same activity gets this one
        // instance. LazyThreadSafetyMode.NONE skips locking, so the first access must come from a
        // single thread.
        ViewModelProvider(requireActivity(), viewModelFactory)[FeatureFlagViewModel::class]
    }

    override fun getScreenState() = ScreenState(type = "", category = "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both flows are collected as Compose state, so each new emission from the view model
        // recomposes FeatureFlagContent with the latest values.
        binding.featureFlagMenu.setContent {
            val selectedKey by viewModel.getSelectedKey().collectAsState()
            val viewStates by viewModel.getState().collectAsState()

            AppTheme {
                FeatureFlagContent(
                    onAction = { handleAction(it) },
                    viewState = viewStates,
                    selectedKey = selectedKey
                )
            }
        }
    }

    private fun copyDebugInfo(currentFeatureMenu: OverviewSection) {
        val debugInfo = buildDebugInfo(currentFeatureMenu)
        val clipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val toastMessage = "Infos wurden kopiert"
        // The same text serves as the clip's label and as the toast message.
        val clipData = ClipData.newPlainText(toastMessage, debugInfo)
        clipboardManager.setPrimaryClip(clipData)

        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
    }

    private fun buildDebugInfo(currentFeatureMenu: OverviewSection): String {
        // The text has a header, then one bullet for each DebuggingInfo element, and other element
        // types are skipped. For a section keyed "Upload" with a single DebuggingInfo of key
        // "count" and info "3", the result is "Debug infos from Upload:\n\n• count: \n 3\n\n".
        // Blank info is replaced with "No info found.".
        var debugInfo = "Debug infos from ${currentFeatureMenu.key}:\n\n"
        currentFeatureMenu.elements.forEach { element ->
            if (element is DebuggingInfo) {
                debugInfo += "• ${element.key}: \n ${if (element.info == "") "No info found." else element.info}\n\n"
            }
        }
        return debugInfo
    }

    private fun handleAction(action: FeatureFlagAction) {
        // Dispatches every FeatureFlagAction subtype. Because the class is sealed, adding a new
        // subtype makes this when fail to compile until a branch is added.
        when (action) {
            is FeatureFlagAction.NavigationAction -> viewModel.selectFeature(action.key)
            is FeatureFlagAction.ToggleFeatureFlagSwitch -> toggleFeatureFlag(action)
            is FeatureFlagAction.TriggerAction -> triggerAction(action.type)
            is FeatureFlagAction.RefreshAction -> viewModel.refresh()
            is FeatureFlagAction.CopyAction -> copyDebugInfo(action.currentFeatureMenu)
            is FeatureFlagAction.ShareAction -> shareDebugInfo(action.currentFeatureMenu)
        }
    }

    private fun resetAutoUploadInfos() {
        val emptyString = ""
        preferences.statusUseAutoUpload = emptyString
        preferences.lastAutoUploadError = emptyString
        preferences.timestampsLastSuccessfulAutoUploads = emptyString
        preferences.timestampLastFailedAutoUpload = 0L
        preferences.timestampsLastFailedAutoUploads = ""
        preferences.autoUploadInputData = ""
        preferences.autoUploadCount = 0
        preferences.connectivity = ""
        preferences.connectivityList = ""

        // Without this refresh, the screen would keep showing the old auto upload values taken
        // before the reset.
        viewModel.refresh()
    }

    private fun shareDebugInfo(currentFeatureMenu: OverviewSection) {
        val debugInfo = buildDebugInfo(currentFeatureMenu)

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, debugInfo)
        }
        // The chooser lets the user pick the target app, and its title is left blank.
        val shareIntent = Intent.createChooser(sendIntent, "")
        requireContext().startActivity(shareIntent)
    }

    private fun triggerAction(type: String) {
        // Matches on the exact label text, so a type that matches none of these labels does
        // nothing at all.
        when (type) {
            "Reset Battery Request Blocker" -> preferences.doNotAskAgainForBatteryOptimisation = false
            "Trigger Local Update" -> MediaStoreWorker.enqueue(requireContext())
            "Reset Survey" -> viewModel.resetSurvey()

            "Trigger Widget Update" -> PhotoOfTheDayWorker.schedule(
                requireContext()
            )

            "Reset Auto Upload Infos" -> {
                resetAutoUploadInfos()
            }

            "Trigger Auto Upload" -> {
                AutoUploadWorker.schedule(requireContext())
            }
        }
    }

    private fun toggleFeatureFlag(action: FeatureFlagAction.ToggleFeatureFlagSwitch) {
        // Writes the switch status to the preference named by the label. An unmatched label writes
        // nothing but still reaches the refresh below.
        when (action.type) {
            "Show all Events in Local Events" -> {
                preferences.featureFlagAllEvents = action.status
            }

            "Shows more info for the Upload Progress" -> {
                preferences.featureFlagUpload = action.status
            }

            "Add Select All-Button to directory picker" -> {
                preferences.featureFlagShowSelectAllButtonInFileDirectories = action.status
            }

            "Show Battery Popup after activating AutoUpload (Default Hidden)" -> {
                preferences.featureFlagShowBatteryPopUp = action.status
            }

            "Disable LastUploadedAlbumTo for Upload Dialog Suggestion" -> {
                preferences.featureFlagDisableLastAlbumForSuggestion = action.status
            }

            "Show Delete Location Button" -> {
                preferences.featureFlagShowDeleteLocation = action.status
            }

            "Show Survey (Default Hidden)" -> {
                preferences.featureFlagShowSurvey = action.status
            }
        }
        // Reloads overviewSections from preferences so the switch shown reflects the stored value
        // and not only the tap.
        viewModel.refresh()
    }
}
