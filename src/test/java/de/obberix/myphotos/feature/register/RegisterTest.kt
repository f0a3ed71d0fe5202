/*
 * Tests registration through the app's Compose form, started as a logged-out user would from the
 * drawer header. The companion starts one server for the class with a 12-character password
 * minimum, one en-GB locale, one salutation text and an address that is already taken.
 * openRegistration clears the server's call log, makes Robolectric's connectivity report an
 * internet-capable network, launches MainActivity and taps Register; fillIn then drives the form
 * through Compose semantics nodes. Outcomes are read from the server's call log (a POST to
 * account/user), the nav destination and the texts found through semantics or visible views.
 */
package de.obberix.myphotos.feature.register

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.registration.RegistrationViewModel
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import photocloud.PhotoCloudServer

/**
 * Registration (opened from the drawer header, as a logged-out person does) and the declaration
 * info sheet that the terms dialog opens, against the stand-in server.
 */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {

    companion object {
        /** Asks for longer passwords than the app's fallback policy (8), so the app must use its answer. */
        private val server = PhotoCloudServer(minimumPasswordLength = 12)

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
            // Robolectric's device locale (en-US) maps to the app's en-GB.
            server.addLocale("en-GB", "United Kingdom", requiredAge = 16)
            server.addTextResource("salutation", "en-GB", "Mr.", configKey = "mr")
            // This pre-existing account is what produces the "already registered" error in
            // anAddressTheServerAlreadyKnowsIsShown.
            server.addUser("taken@mail.example", "some-long-password")
        }
    }

    private val launcher = AppLauncher(onboarded = true)

    @Test
    fun registeringCreatesTheAccountOnTheServerAndShowsTheSuccessScreen() {
        // The password is put into the view model before the policy answer arrives. fillIn then
        // types the same 12-character value, which meets the server's minimum.
        val activity = openRegistration(typedAtOnce = "twelve-chars")

        fillIn(activity, "anna@mail.example", "twelve-chars")

        assertTrue(server.calls.any { it.method == "POST" && it.path == "account/user" })
        assertEquals(R.id.registerSuccessDestination, activity.navController().currentDestination?.id)
        assertTrue("Almost done" in AppLauncher.visibleTexts(activity.window.decorView))
    }

    @Test
    fun aPasswordShorterThanTheServersPolicyIsShownAndNotSent() {
        val activity = openRegistration()

        // "ten-chars!" has 10 characters: above the fallback of 8 but below the server's 12. The
        // error therefore shows only if the app applies the server's answer.
        fillIn(activity, "ben@mail.example", "ten-chars!")

        assertTrue("The password must have at least 12 characters." in composeTexts(activity.window.decorView))
        // Nothing is posted to account/user; the form stops the request before it is sent.
        assertTrue(server.calls.none { it.method == "POST" && it.path == "account/user" })
        assertEquals(R.id.registerFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun anAddressTheServerAlreadyKnowsIsShown() {
        val activity = openRegistration()

        fillIn(activity, "taken@mail.example", "twelve-chars")

        assertTrue("This e-mail address is already registered." in composeTexts(activity.window.decorView))
        assertEquals(R.id.registerFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun aDeviceLocaleOfNoListedCountryAsksToFillInTheFormAndSendsNothing() {
        // Kept so that the finally block can restore it for the tests that follow, since the
        // default locale is global to the JVM.
        val before = Locale.getDefault()
        // fr-FR is none of the server's countries (only en-GB), so no country is selected.
        Locale.setDefault(Locale.FRANCE)
        try {
            val activity = openRegistration()

            fillIn(activity, "carl@mail.example", "twelve-chars")

            assertTrue("Please fill in all required fields." in composeTexts(activity.window.decorView))
            assertTrue(server.calls.none { it.method == "POST" && it.path == "account/user" })
            assertEquals(R.id.registerFragment, activity.navController().currentDestination?.id)
        } finally {
            Locale.setDefault(before)
        }
    }

    /**
     * Starts the app after onboarding and taps Register in the logged-out drawer header; [typedAtOnce]
     * is typed as the password as soon as the form's view is made, while it still loads the server's
     * policy (no answer can reach the main thread before then).
     */
    private fun openRegistration(typedAtOnce: String? = null): MainActivity {
        // The server and its call log are shared across tests, so clearing them lets the none { }
        // checks see only this test's requests.
        server.calls.clear()
        // The device is online: its network reaches the internet.
        val connectivity = launcher.context.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // Without an internet-capable active network, the app would treat the device as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val activity = launcher.launch().get()
        // Registered before Register is tapped, so the callback fires when RegisterFragment's view
        // is created. The false flag limits it to the nav host's direct children.
        if (typedAtOnce != null) activity.navHost().childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is RegisterFragment) ViewModelProvider(f)[RegistrationViewModel::class.java].setPassword(typedAtOnce)
            }
        }, false)
        val header = activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        header.findViewById<View>(R.id.registerButton).performClick()
        launcher.settle()
        // Fails early if the tap did not reach the registration screen.
        assertEquals(R.id.registerFragment, activity.navController().currentDestination?.id)
        return activity
    }

    /** Types into the form's fields, ticks the three required boxes and taps Register. */
    private fun fillIn(activity: MainActivity, email: String, password: String) {
        val root = activity.window.decorView
        mapOf("E-mail address" to email, "Password" to password, "First name" to "Anna", "Last name" to "Berg")
            .forEach { (label, value) ->
                val field = nodes(root).first { SemanticsActions.SetText in it.config && label in it.texts() }
                // Each value is followed by settle(2) so the form's state catches up before the
                // next field is looked up.
                field.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
                launcher.settle(2)
            }
        // Ticks the first three toggleable nodes in tree order; any further boxes stay unticked.
        nodes(root).filter { SemanticsProperties.ToggleableState in it.config }.take(3).forEach {
            it.config[SemanticsActions.OnClick].action!!()
            launcher.settle(2)
        }
        // Finds the button by its OnClick action and its "Register" text, and invokes that action
        // directly.
        nodes(root).first { SemanticsActions.OnClick in it.config && "Register" in it.texts() }
            .config[SemanticsActions.OnClick].action!!()
        launcher.settle()
    }

    /**
     * Walks the view tree and collects every node from each Compose root, with merging enabled.
     * Views that hold no Compose content contribute nothing.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Nodes without a Text property give an empty list, and each text is trimmed before
     * comparison.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text.trim() }

    private fun composeTexts(view: View): List<String> = nodes(view).flatMap { it.texts() }

    private fun MainActivity.navHost() =
        supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    private fun MainActivity.navController(): NavController = navHost().navController
}
