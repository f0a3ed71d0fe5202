/*
 * Shows one checkbox that reads and writes the analytics opt-in held by SettingsStore. Each change
 * is first reported as a tracking event and then stored. The store is created lazily from the
 * fragment context, the checkbox is loaded when the view is built, and the screen state is
 * reported again on every resume.
 */
package de.obberix.myphotos.feature.settings

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.analytics.trueFalseString
import app.res.BaseFragment
import core.R
import app.settings2.SettingsStore
import databinding.LayoutTrackingSettingsBinding
import android.os.Bundle
import android.view.View
import viewbinding.viewBinding

class TrackingSettingsFragment : BaseFragment(R.layout.layout_tracking_settings)
{
    private val binding by viewBinding(LayoutTrackingSettingsBinding::bind)
    /**
     * Lazy because requireContext works only once the fragment is attached; the first read happens
     * in onViewCreated, which meets that.
     */
    private val tracker2: SettingsStore by lazy { createTracker(this) }

    private fun createTracker(fragment: TrackingSettingsFragment): SettingsStore
    {
        return SettingsStore(fragment.requireContext())
    }

    private val screenState : ScreenState = ScreenState("Usage Tracking Setting", "Settings")

    override fun onResume()
    {
        super.onResume()
        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        bindTrackingOption()
    }

    private fun bindTrackingOption()
    {
        // The stored value is set before the listener is attached, so loading it does not count as
        // a user change; swapping these lines would log an event and write the setting again on
        // every view creation.
        binding.checkBox.isChecked = tracker2.useAnalytics
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            applyTrackingSetting(isChecked)
        }
    }

    private fun applyTrackingSetting(isChecked : Boolean)
    {
        // Logging comes before storing, and the event carries the new value, not the previous one.
        logTrackingChange(isChecked)
        tracker2.useAnalytics = isChecked
    }

    private fun logTrackingChange(isChecked : Boolean)
    {
        trackScreenEvent(
                action = "Usage Tracking Setting Changed",
                screenState = screenState,
                data = mapOf("user.usageTrackingSettingValue" to isChecked.trueFalseString())
        )
    }
}
