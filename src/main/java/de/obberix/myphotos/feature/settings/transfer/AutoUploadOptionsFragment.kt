/*
 * Hosts the auto-upload setting screen. A Compose view shows the switch and sends each toggle back
 * through handleAction. A toggle is first tracked. If it turns the setting on without media
 * permission, that permission is requested. The shared battery-optimisation view model is then
 * given the new value. The view model is created lazily on first use through ViewModelSupplier,
 * using this fragment both as store owner and as the source of the factory.
 */
package de.obberix.myphotos.feature.settings.transfer

import app.analytics.ScreenState
import app.analytics.trackCurrentEvent
import app.analytics.trueFalseString
import android.os.Bundle
import android.view.View
import app.res.BaseFragment
import de.obberix.myphotos.R
import de.obberix.myphotos.databinding.FragmentAutoUploadOptionsBinding
import viewbinding.viewBinding
import permissions.PermissionManager
import permissions.requestMediaPermissions
import app.settings2.SettingsStore
import app.theme.AppTheme

class AutoUploadOptionsFragment : BaseFragment(R.layout.fragment_auto_upload_options) {

    private val screenState: ScreenState = ScreenState(
        "Upload Photos Automatically Setting",
        "Settings"
    )

    private val binding by viewBinding(FragmentAutoUploadOptionsBinding::bind)
    private val helper by lazy { SettingsStore(requireContext()) }

    /**
     * Built on first access with no locking, so the first read must happen on the main thread.
     * ViewModelProvider returns the same instance for this fragment on every call.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelSupplier(this, this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)
            composeView.setContent {
                AppTheme {
                    // The stored setting is read when this content is composed. After that, the
                    // switch tracks its own state inside the view.
                    AutoUploadView(
                        enabled = helper.isAutoUploadEnabled(),
                        viewModel = viewModel,
                        context = requireContext(),
                        onAction = { handleAction(it) }
                    )
                }
            }
        }
    }

    private fun handleAction(autoUploadAction: AutoUploadAction) {
        when (autoUploadAction) {
            is AutoUploadAction.ToggleSwitch -> {
                applyToggle(autoUploadAction.isChecked)
            }
        }
    }

    private fun applyToggle(isChecked: Boolean) {
        trackSettingChange(isChecked)
        // Permission is asked for only when turning the setting on; turning it off never prompts.
        if (isChecked
            && !PermissionManager.hasMediaPermissions(permissions)
        ) {
            // The result callback is empty, so the view model update below runs straight away,
            // whatever the user answers.
            permissions.requestMediaPermissions({ })
        }
        viewModel.onEnabledChanged(isChecked, requireContext())
    }

    private fun trackSettingChange(useAutoUpload: Boolean) {
        //Tracking part
        trackCurrentEvent(
            action = "Upload Photos Automatically Setting Changed",
            data = mapOf(
                "user.automaticUploadSettingValue"
                        to useAutoUpload.trueFalseString()
            )
        )
    }

}
