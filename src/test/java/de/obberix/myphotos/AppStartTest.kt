package de.obberix.myphotos

import androidx.navigation.fragment.NavHostFragment
import de.obberix.myphotos.testing.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import de.obberix.myphotos.testing.ManifestStartRunner

@RunWith(ManifestStartRunner::class)
class AppStartTest {

    private fun MainActivity.destination(): Int? =
        (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun firstStartLandsOnOnboarding() {
        val activity = AppLauncher(onboarded = false).launch().get()

        assertEquals(R.id.onboardingFragment, activity.destination())
    }
}
