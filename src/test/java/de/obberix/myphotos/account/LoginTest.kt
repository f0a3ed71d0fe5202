/*
 * Drives the login flows under Robolectric against a PhotoCloudServer. The companion object starts
 * that server once per class and publishes its base URL through a system property before any
 * activity launches. Each test seeds a user on the server, then launches MainActivity through
 * AppLauncher or calls the login view model or authenticator directly. After every step that
 * starts work it calls settle, so queued navigation and replies finish before the next check.
 * Results are read from three places: the nav controller's current destination, the texts visible
 * in the window, and the token AccountManager holds for the app's account type, compared with the
 * session ids the server recorded.
 */
package de.obberix.myphotos.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.account.dradaRex.infoText.DeclarationInfoFragment
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import photocloud.PhotoCloudServer

/** The login flows from the app's start: the drawer header opens the login screen. */
@RunWith(ManifestStartRunner::class)
class LoginTest {

    /**
     * Launcher for an app that has already been onboarded; every helper below settles through this
     * instance.
     */
    private val launcher = AppLauncher(onboarded = true)

    /**
     * Current destination id of the main nav host's controller, or null while it has none. The
     * cast fails if the fragment at mainNavHostFragment is not a NavHostFragment.
     */
    private fun MainActivity.destination(): Int? =
        (supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .navController.currentDestination?.id

    /**
     * All texts AppLauncher finds visible under the window's decor view. Error and success
     * messages are checked by membership in this collection.
     */
    private fun MainActivity.texts() = AppLauncher.visibleTexts(window.decorView)

    /**
     * First header view of the drawer's NavigationView. The tests look up the login button in it
     * while logged out and the name text while logged in.
     */
    private fun MainActivity.header() = findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)

    /**
     * Clicks the view, then settles, so navigation and server replies triggered by the click are
     * done before the next assertion.
     */
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        launcher.settle()
    }

    /**
     * Only sets the field's text; nothing settles until a following tap does.
     */
    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Opens the login screen from the drawer header and submits the given credentials. */
    private fun logIn(login: String, password: String): MainActivity {
        val activity = launcher.launch().get()
        activity.header().findViewById<View>(R.id.loginButton).performClick()
        launcher.settle()
        // Fails at this point if the header button did not reach the login screen, so a later
        // failure points at the credentials step and not at navigation.
        assertEquals(R.id.loginFragment, activity.destination())
        activity.type(R.id.emailInput, login)
        activity.type(R.id.passwordInput, password)
        // After the submit settles, the same activity may show the media list, an error or the
        // two-factor screen, depending on how the user was seeded.
        activity.tap(R.id.signInSecondaryButton)
        return activity
    }

    /**
     * Gives null when there is not exactly one account of the app's type, because singleOrNull
     * yields null for both zero and several. Otherwise it returns the cached token of type cldId,
     * which peekAuthToken reads without calling the authenticator.
     */
    private fun storedToken(activity: MainActivity): String? {
        val manager = AccountManager.get(activity)
        val account = manager.getAccountsByType(activity.getString(R.string.account_type)).singleOrNull() ?: return null
        return manager.peekAuthToken(account, "cldId")
    }

    @Test
    fun onboardingLoginOpensTheLoginScreenOverTheStartScreen() {
        // A separate launcher with onboarded = false, so the app starts on the pager looked up
        // below instead of the main screen.
        val launcher = AppLauncher(onboarded = false)
        val activity = launcher.launch().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Moves to the pager's last item (count − 1, e.g. index 3 for four pages) before the login
        // button is clicked.
        pager.currentItem = pager.adapter!!.count - 1
        launcher.settle()

        activity.findViewById<android.view.View>(R.id.vLoginButton).performClick()
        launcher.settle()
        assertEquals(R.id.loginFragment, activity.destination())

        // Back from the login screen must land on the local media list underneath it.
        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle()
        assertEquals(R.id.local_media_list_fragment, activity.destination())
    }

    @Test
    fun logInStoresTheSessionAndTheHeaderShowsTheName() {
        // The first and last name given here are the ones the header must show after login.
        server.addUser("anna@mail.example", "secret-password", firstname = "Anna", lastname = "Berg")
        val activity = logIn("anna@mail.example", "secret-password")

        // single() fails if the login left the server with no session or with several; the one id
        // must equal the stored token.
        assertEquals(server.sessionIds("anna@mail.example").single(), storedToken(activity))
        // The header joins the first and last name with one space.
        assertEquals("Anna Berg", activity.header().findViewById<android.widget.TextView>(R.id.nameText).text.toString())
        assertEquals(R.id.local_media_list_fragment, activity.destination())
    }

    @Test
    fun wrongPasswordAndEmptyFieldsShowTheirErrors() {
        server.addUser("ben@mail.example", "secret-password")
        // A wrong password keeps the login screen and shows the invalid-login message, and no
        // account token is stored.
        val activity = logIn("ben@mail.example", "wrong-password")
        assertTrue(activity.getString(R.string.login_error_invalid_login) in activity.texts())
        assertEquals(null, storedToken(activity))

        // Clears only the email field and resubmits; the message must now be the invalid-mail one.
        activity.type(R.id.emailInput, "")
        activity.tap(R.id.signInSecondaryButton)
        assertTrue(activity.getString(R.string.login_error_mail_invalid) in activity.texts())
    }

    @Test
    fun aSecondFactorIsAskedForAndTheCodeLogsIn() {
        // The extra secondFactor makes the password step lead to the two-factor screen rather than
        // straight to a session.
        server.addUser("cora@mail.example", "secret-password", secondFactor = "123456")
        val activity = logIn("cora@mail.example", "secret-password")
        assertEquals(R.id.twoFactorAuthFragment, activity.destination())

        // Enters the same code the server was seeded with; the tap on pinPrimaryButton then
        // completes the login.
        activity.type(R.id.pinView, "123456")
        activity.tap(R.id.pinPrimaryButton)

        assertEquals(server.sessionIds("cora@mail.example").single(), storedToken(activity))
        assertEquals(R.id.local_media_list_fragment, activity.destination())
    }

    @Test
    fun forgotPasswordSendsTheResetForTheAddress() {
        server.addUser("dana@mail.example", "secret-password")
        // With both fields empty the sign-in stays on the login screen, whose submitButton then
        // opens the forgot-password screen.
        val activity = logIn("", "")
        activity.tap(R.id.submitButton)
        assertEquals(R.id.forgotPasswordFragment, activity.destination())

        activity.type(R.id.editText, "dana@mail.example")
        activity.tap(R.id.submitButton)

        // Exactly one reset mail, for exactly this address, and the app returns to the login
        // screen.
        assertEquals(listOf("dana@mail.example"), server.passwordResetMails)
        assertEquals(R.id.loginFragment, activity.destination())
    }

    /**
     * What the terms dialog's link and accept button do (its Compose sheet runs an endless frame
     * loop that Robolectric's paused looper can't idle): the link opens the terms in the locale the
     * server names for a British user (en_GB); the login view model keeps the version the server
     * asks for and logs in again accepting it.
     */
    @Test
    fun newTermsAreAskedForTheirLinkShowsThemAndAcceptingLogsIn() {
        // acceptedTerms = 0 makes the login end in TermsNotAccepted, as asserted below. The locale
        // decides which of the two text resources the sheet must show.
        server.addUser("emil@mail.example", "secret-password", acceptedTerms = 0, locale = "en_GB")
        server.addTextResource("termsAndConditions", "de-DE", "<p>AGB der Fotocloud</p>")
        server.addTextResource("termsAndConditions", "en-GB", "<p>Terms of the photo cloud</p>")
        val activity = launcher.launch().get()
        // Taken from the activity's own provider and factory, so the test drives the same instance
        // the activity scope holds.
        val viewModel = ViewModelProvider(activity, activity.viewModelFactory)[app.login.LoginViewModel::class.java]
        viewModel.updateEmail("emil@mail.example")
        viewModel.updatePassword("secret-password")
        viewModel.login()
        launcher.settle()
        // The failure type is checked on the view model, and no token may be stored yet.
        assertTrue(viewModel.loginError.value is app.auth.errors.LoginFailure.TermsNotAccepted)
        assertEquals(null, storedToken(activity))

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        // The locale argument is the one the view model took from the server's reply. With en_GB,
        // the sheet must show the en-GB text and not the de-DE one.
        navHost.navController.navigate(R.id.dradaRexInfoFragment, bundleOf("DECLARATION_TYPE" to "terms", "DECLARATION_LOCALE" to viewModel.serverLocale))
        launcher.settle()
        val sheet = navHost.childFragmentManager.fragments.filterIsInstance<DeclarationInfoFragment>().single()
        // The sheet's first child view is its Compose root. The line collects the trimmed texts of
        // all merged semantics nodes under it.
        val shown = ((sheet.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text.trim() }
        // The collected list is the failure message, so a failing run shows what the sheet
        // displayed.
        assertTrue(shown.toString(), "Terms of the photo cloud" in shown)

        // Repeats the login accepting the version the server asked for. Afterwards the server
        // holds one session, whose id must be the stored token.
        viewModel.login(withVersion = true)
        launcher.settle()

        assertEquals(server.sessionIds("emil@mail.example").single(), storedToken(activity))
    }

    @Test
    fun logOutDeletesTheServerSessionAndShowsTheLoggedOutHeader() {
        server.addUser("finn@mail.example", "secret-password")
        val activity = logIn("finn@mail.example", "secret-password")

        // While logged in, a tap on the header opens the account overview.
        activity.header().performClick()
        launcher.settle()
        assertEquals(R.id.accountOverviewFragment, activity.destination())
        activity.tap(R.id.accountLogoutEntry)
        // The overview is the nav host's primary navigation fragment. The logout entry put its
        // dialog into the overview's child fragment manager under the LogoutDialog tag.
        val overview = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        overview.childFragmentManager.findFragmentByTag("LogoutDialog")!!.requireView().findViewById<View>(R.id.logout_button).performClick()
        launcher.settle()

        // Logout must delete every server session of the user and the local token, bring back the
        // logged-out header with its login button, and return to the media list.
        assertEquals(emptyList<String>(), server.sessionIds("finn@mail.example"))
        assertEquals(null, storedToken(activity))
        assertNotNull(activity.header().findViewById<View>(R.id.loginButton))
        assertEquals(R.id.local_media_list_fragment, activity.destination())
        // The logout success message must be among the visible texts.
        assertTrue(activity.getString(R.string.cwprogresshud_logoutsuccess) in activity.texts())
    }

    @Test
    fun theSystemAccountOpensLoginAndHandsOutTheStoredSession() {
        // Built and created through Robolectric, so the authenticator receives a live service as
        // its context.
        val service = Robolectric.buildService(AuthenticatorService::class.java).create().get()
        val authenticator = app.login.AppAccountAuthenticator(service)
        // Called with all arguments null. The returned bundle must carry, under KEY_INTENT, an
        // intent whose component is LoginActivity.
        val intent = authenticator.addAccount(null, null, null, null, null)
            .getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // Back that the login screen itself doesn't take closes the activity.
        login.onBackPressedDispatcher.onBackPressed()
        assertTrue(login.isFinishing)

        server.addUser("gus@mail.example", "secret-password")
        // Logging in through the main app stores the account and token in AccountManager, where
        // getAuthToken looks them up for this account name and type.
        val activity = logIn("gus@mail.example", "secret-password")
        val account = Account("gus@mail.example", activity.getString(R.string.account_type))
        // The response wraps a null binder; the token is read from the bundle that getAuthToken
        // returns.
        val token = authenticator.getAuthToken(android.accounts.AccountAuthenticatorResponse(null as android.accounts.IAccountAuthenticatorResponse?), account, "cldId", null)
        assertEquals(server.sessionIds("gus@mail.example").single(), token.getString(AccountManager.KEY_AUTHTOKEN))
    }

    companion object {
        /**
         * One server for the whole class. Each test adds a user under its own address, so sessions
         * and reset mails of different tests don't mix.
         */
        private val server = PhotoCloudServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
            // Set before any test launches the app, so the API client reaches this server.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
