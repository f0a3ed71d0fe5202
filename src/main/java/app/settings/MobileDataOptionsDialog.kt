/*
 * Bottom sheet with a single switch for the useMobileData setting. It shows the stored value, and
 * on each toggle it tracks the new value, saves it and, when the transfer view model reports
 * mobile data as not allowed, asks it to refresh transfers. The transfer view model is scoped to
 * the activity and is only created on the first toggle, since the listener is its only user. On
 * resume the dialog reports its screen state to the shared view model.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import app.analytics.trueFalseString
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.trackAction
import app.settings2.SettingsStore
import app.ui.binding.SwitchRowBinding
import viewbinding.viewBinding
import de.obberix.myphotos.feature.transfer.TransferViewModel

class MobileDataOptionsDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialog_mobile_data_options) {

    private val binding by viewBinding(SwitchRowBinding::bind)
    private val settingsItem: ScreenState = ScreenState("Mobile Data Connection Setting", "Settings")

    private val preferences by lazy { SettingsStore(requireContext()) }
    private val transferViewModel: TransferViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TransferViewModel::class)
    }

    fun show(manager: FragmentManager) {
        show(manager, "MobileDataOptionsDialog")
    }

    override fun onResume() {
        super.onResume()

        sharedViewModel.updateStateIfChanged(settingsItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            // Set before the listener is attached, so showing the stored value triggers no
            // tracking, saving or refresh.
            toggleSwitch.isChecked = preferences.useMobileData
            toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                logMobileDataSetting(isChecked)
                preferences.useMobileData = isChecked

                // if mobile data is allowed, no need to refresh & check if transfers pending
                if (!transferViewModel.isMobileDataAllowed()) transferViewModel.refreshTransfers()
            }
        }
    }

    private fun logMobileDataSetting(isChecked: Boolean) {
        trackAction(
            "Use Mobile Data Connection Setting Changed",
            mapOf("user.mobileDataConnectionSettingValue" to isChecked.trueFalseString())
        )
    }

    companion object {
        fun newInstance() = MobileDataOptionsDialog()
    }
}
