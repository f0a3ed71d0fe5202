/*
 * Navigates away from the splash screen on every resume: a negative onboarding version, or none
 * because the fragment has no context, leads to onboarding; otherwise onboarding is skipped.
 */
package de.obberix.myphotos.feature.splash

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.res.ResIdsGroupTwo
import app.settings2.SettingsStore

class SplashFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        val version = context?.let { SettingsStore(it).onboardingVersion } ?: -1
        if (version < 0) findNavController().navigate(ResIdsGroupTwo.onboardingAction) else findNavController().navigate(ResIdsGroupTwo.skipOnboardingAction)
    }
}
