/*
 * Bottom sheet for choosing download quality, backed by the downloadOriginal setting. On view
 * creation it checks the second toggle if originals are preferred, otherwise the first. Afterwards
 * every change of the second toggle is tracked and written back to the setting. On resume it
 * reports its screen state to the shared view model.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.analytics.ScreenState
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.trackAction
import app.settings2.SettingsStore
import app.ui.binding.ToggleBinding
import viewbinding.viewBinding

class DownloadQualityDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialog_download_quality) {

    private val binding by viewBinding(ToggleBinding::bind)
    private val settingsItem: ScreenState = ScreenState("Download Format Setting", "Settings")
    private val preferences by lazy { SettingsStore(requireContext()) }

    fun show(manager: FragmentManager) {
        show(manager, "DownloadQualityDialog")
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.updateStateIfChanged(settingsItem)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            if (preferences.downloadOriginal) {
                secondButton.isChecked = true
            } else {
                firstButton.isChecked = true
            }
            // The listener is added after the initial check, so restoring the stored choice
            // neither tracks nor writes a change.
            secondButton.addOnCheckedChangeListener { _, isChecked ->
                logSettingChanged()
                preferences.downloadOriginal = isChecked
            }
        }
    }

    private fun logSettingChanged() {
        trackAction("Download Format Setting Changed")
    }

    companion object {
        fun newInstance() = DownloadQualityDialog()
    }
}
