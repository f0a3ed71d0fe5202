/*
 * Turns auto upload on or off, appends a timestamped line to a status log in the settings store,
 * and decides whether to show the battery optimisation pop-up. Turning auto upload on sets the
 * pop-up visibility from shouldShowPopUp, and every handled action sets it back to false. Keeping
 * optimisation also stores a do-not-ask flag, so later enables no longer show the pop-up.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings2.SettingsStore
import app.util.nowFormatted

class BatteryOptimisationViewModel(private val applicationPreferences: SettingsStore) : ViewModel() {

    /**
     * Exposed only through the read-only popupVisibility, so only this class writes it.
     */
    private val popupVisibleState = MutableLiveData<Boolean>()
    private val popupVisibility: LiveData<Boolean> = popupVisibleState

    fun getPopupVisibility(): LiveData<Boolean> {
        return popupVisibility
    }

    fun onEnabledChanged(isChecked: Boolean, context: Context) {
        applicationPreferences.setAutoUploadEnabled(isChecked)
        if (isChecked) {
            applicationPreferences.statusUseAutoUpload += "Enabled (${nowFormatted()})\n"
            val show = shouldShowPopUp(context)
            // LiveData.setValue must run on the main thread, so onEnabledChanged has to be called
            // there.
            popupVisibleState.value = show
        } else {
            applicationPreferences.statusUseAutoUpload += "Disabled (${nowFormatted()})\n"
        }
    }

    fun handleAction(action: BatteryOptimisationAction, context: Context) {
        when (action) {
            BatteryOptimisationAction.RemoveOptimisation -> {
                removeOptimisation(context)
            }
            BatteryOptimisationAction.KeepOptimisation -> {
                keepOptimisation()
            }
            BatteryOptimisationAction.IgnorePopUp -> {
                ignorePopUp()
            }
        }
    }

    private fun ignorePopUp() {
        hidePopUp()
    }

    private fun keepOptimisation() {
        applicationPreferences.doNotAskAgainForBatteryOptimisation = true
        hidePopUp()
    }

    private fun removeOptimisation(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        context.startActivity(intent)
        hidePopUp()
    }


    private fun hidePopUp() {
        popupVisibleState.value = false
    }

    private fun shouldShowPopUp(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val batteryOptimizations = powerManager.isIgnoringBatteryOptimizations(context.packageName)
        val showBatteryPopUp = applicationPreferences.featureFlagShowBatteryPopUp
        // Shown only when the feature flag is on, the app is still battery-optimised, and the user
        // has not chosen to keep optimisation.
        return showBatteryPopUp && !batteryOptimizations && !applicationPreferences.doNotAskAgainForBatteryOptimisation
    }

}
