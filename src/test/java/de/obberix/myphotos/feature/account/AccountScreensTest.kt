/*
 * Opens the account overview and the screens behind it against a PhotoCloudServer started once per
 * class, with two English salutations seeded up front. Each test gets its own user address from a
 * shared counter, logs in through the application's session repository inside runBlocking, and
 * only then launches MainActivity, so the app starts logged in. Classic views are driven by clicks
 * and setText followed by settle. Compose screens are driven through their semantics tree by
 * invoking OnClick and SetText actions. Checks read the server's stored account and call log, the
 * latest dialog, field errors, the action bar title and the nav controller's destination.
 */
package de.obberix.myphotos.feature.account

import android.app.Application
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import app.url.ApiBaseUrl
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import photocloud.PhotoCloudServer

/** The account screens, opened as the app opens them, against the stand-in server. */
@RunWith(ManifestStartRunner::class)
class AccountScreensTest {

    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        /**
         * Counter kept in the companion object. JUnit creates a new instance per test, so each
         * instance's login below takes the next number.
         */
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // Seeds two salutations keyed mr and ms. The name test picks list position 1 and
            // expects ms on the server.
            server.addTextResource("salutation", "en_GB", "Mr", configKey = "mr")
            server.addTextResource("salutation", "en_GB", "Ms", configKey = "ms")
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            // Clearing the property keeps this server's address from being read by later test
            // classes in the same JVM.
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    private val login = "anna${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    /**
     * Assigned by start(), or replaced in the deletion test. Each helper below that reads activity
     * needs start() to have run first.
     */
    private lateinit var activity: MainActivity

    /** A user logged in through the app's own session code, then the app as the launcher starts it. */
    private fun start() {
        server.addUser(login, PASSWORD, firstname = "Anna", lastname = "Berg")
        // The session exists before launch, so the app opens already logged in without passing the
        // login screen.
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
    }

    /**
     * Read anew on each use, so it follows activity when the deletion test replaces it with a
     * newly built MainActivity.
     */
    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    private fun open(destination: Int) {
        navController.navigate(destination)
        launcher.settle()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        launcher.settle()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun texts() = AppLauncher.visibleTexts(activity.window.decorView)

    /** The merged semantics nodes of a Compose screen, as a person's accessibility service sees them. */
    private fun nodes(composeView: Int): List<SemanticsNode> {
        val root = (activity.findViewById<ComposeView>(composeView).getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        // Depth-first with each parent before its subtree. The first and last searches in the
        // tests depend on this order.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    /**
     * Joins a node's text parts with the default ", " separator. It is null for nodes without a
     * Text property, such as plain icon buttons.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun tap(node: SemanticsNode) {
        // Invokes the node's click action directly; the !! fails if the action carries no lambda.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
    }

    @Test
    fun theDrawerHeaderOpensTheOverviewWhoseEntriesLeadToTheAccountScreens() {
        start()
        activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0).performClick()
        launcher.settle()

        assertEquals(R.id.accountOverviewFragment, navController.currentDestination?.id)
        // The overview must list the first four entry names and carry the title My account.
        assertTrue(texts().containsAll(listOf("Name", "E-mail address", "Password", "Profile picture")))
        assertEquals("My account", activity.supportActionBar!!.title)
        // Each entry's screen bears the entry's name as its title, whichever screen came before.
        for (entry in listOf(R.id.accountNameEntry, R.id.accountMailEntry, R.id.accountPasswordEntry, R.id.accountPictureEntry,
                R.id.accountRecognitionEntry, R.id.accountStorageEntry, R.id.accountTrashBinEntry, R.id.accountSharingEntry, R.id.accountDeleteEntry)) {
            // Reads the entry's own label before clicking, then compares it with the title of the
            // screen the entry opens. Back returns to the overview before the next entry.
            val name = activity.findViewById<TextView>(entry).text.toString()
            click(entry)
            assertEquals(name, activity.supportActionBar!!.title)
            activity.onBackPressedDispatcher.onBackPressed()
            launcher.settle()
        }
        // Leaves the mail screen open, so the two backs below pass through the overview.
        click(R.id.accountMailEntry)
        assertEquals(R.id.accountMailFragment, navController.currentDestination?.id)

        // Back from the account screens, the drawer's screens and the logout: each screen reads its own title.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); launcher.settle() }
        // Two backs from the mail screen pass the overview and end on the device gallery.
        assertEquals("Device gallery", activity.supportActionBar!!.title)
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView)
        // Drawer items are triggered through performIdentifierAction on the menu, and each
        // resulting screen must set its own title.
        for ((entry, title) in listOf(R.id.settingsFragment to "Settings", R.id.timeline_graph to "Photos online")) {
            drawer.menu.performIdentifierAction(entry, 0)
            launcher.settle()
            assertEquals(title, activity.supportActionBar!!.title)
        }
        drawer.getHeaderView(0).performClick()
        launcher.settle()
        // Logout confirms through the LogoutDialog in the overview's child fragment manager. It
        // must end on the local media list titled Device gallery.
        click(R.id.accountLogoutEntry)
        val overview = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
        overview.childFragmentManager.findFragmentByTag("LogoutDialog")!!.requireView().findViewById<View>(R.id.logout_button).performClick()
        launcher.settle()
        assertEquals(R.id.local_media_list_fragment, navController.currentDestination?.id)
        assertEquals("Device gallery", activity.supportActionBar!!.title)
    }

    @Test
    fun aNewNameAndSalutationReachTheServerAndTheScreenConfirmsIt() {
        start()
        open(R.id.accountOverviewFragment)
        click(R.id.accountNameEntry)
        assertEquals("Anna", activity.findViewById<EditText>(R.id.firstNameInput).text.toString())

        // Fires the salutation list's item click at position 1. With mr and ms seeded in that
        // order, the server must afterwards hold ms.
        activity.findViewById<AutoCompleteTextView>(R.id.salutationInput).run { onItemClickListener.onItemClick(null, this, 1, 1) }
        type(R.id.firstNameInput, "Hanna")
        type(R.id.lastNameInput, "Stein")
        click(R.id.submitButton)

        // Reads the server's stored account. It must hold the chosen salutation key and the new
        // names, and the app returns to the overview with its confirmation text.
        val account = server.account(login)!!
        assertEquals(listOf("ms", "Hanna", "Stein"), listOf(account["salutation"], account["firstname"], account["lastname"]))
        assertEquals(R.id.accountOverviewFragment, navController.currentDestination?.id)
        assertTrue(texts().contains("Your name has been changed."))
    }

    @Test
    fun aNewLoginEmailReplacesTheOldOneOnTheServer() {
        start()
        open(R.id.accountMailFragment)
        assertTrue(texts().contains(login))

        // The new address is the old one prefixed with new-, so it stays unique per test.
        type(R.id.newMailEditText, "new-$login")
        type(R.id.passwordEditText, PASSWORD)
        click(R.id.submitButton)

        // Afterwards the server knows the account only under the new address, and the latest
        // dialog's message confirms the change.
        assertNull(server.account(login))
        assertNotNull(server.account("new-$login"))
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Your e-mail address has been changed.", message.text.toString())
    }

    @Test
    fun aWrongPasswordLeavesTheLoginEmailAsItWas() {
        start()
        open(R.id.accountMailFragment)
        // Number of server calls made so far. Only calls recorded after this index are searched
        // for an account update.
        val before = server.calls.size

        type(R.id.newMailEditText, "new-$login")
        type(R.id.passwordEditText, "wrong-password")
        click(R.id.submitButton)

        assertNotNull(server.account(login))
        // No PUT to account/user after the submit, no dialog, and the screen still shows the old
        // address.
        assertTrue(server.calls.drop(before).none { it.method == "PUT" && it.path == "account/user" })
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(texts().contains(login))
    }

    @Test
    fun aNewPasswordFromTheOverviewIsTheOneTheServerTakesAtLogin() {
        start()
        open(R.id.accountOverviewFragment)
        click(R.id.accountPasswordEntry)
        type(R.id.currentPasswordEditText, PASSWORD)
        type(R.id.newPasswordEditText, "another-password")
        click(R.id.submitButton)

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Your password has been changed.", message.text.toString())
        // The test passes only if this login with the new password returns without throwing.
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, "another-password", null, null, null) }
    }

    @Test
    fun aShortNewPasswordIsNotSentAndAWrongCurrentOneShowsAtItsField() {
        start()
        open(R.id.accountPasswordFragment)
        // Calls before the submit; the check below looks at later calls only.
        val before = server.calls.size
        type(R.id.currentPasswordEditText, PASSWORD)
        // Five characters, below the minimum the error text names. Nothing may reach
        // account/session/secure, and the error shows at the new-password field.
        type(R.id.newPasswordEditText, "short")
        click(R.id.submitButton)
        assertTrue(server.calls.drop(before).none { it.path == "account/session/secure" })
        assertEquals("The password must have at least 8 characters.", activity.findViewById<TextInputLayout>(R.id.newPasswordInputLayout).error)

        // A valid new password with a wrong current one moves the error to the current-password
        // field, and no success dialog appears.
        type(R.id.currentPasswordEditText, "wrong-password")
        type(R.id.newPasswordEditText, "another-password")
        click(R.id.submitButton)
        assertEquals("The password is not correct.", activity.findViewById<TextInputLayout>(R.id.currentPasswordInputLayout).error)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aRecognitionToggleChangesTheServersUserAndTheSwitch() {
        start()
        open(R.id.recognitionOptionsDestination)
        // All three recognition titles must be present as node texts on the Compose screen.
        assertTrue(listOf("Persons", "Places", "Objects").all { title -> nodes(R.id.compose).any { it.text() == title } })

        // Nodes that carry a toggleable state, in tree order. It is called again after the tap, so
        // the assertion sees the states after the change.
        fun switches() = nodes(R.id.compose).filter { SemanticsProperties.ToggleableState in it.config }
        // Taps the second switch. Afterwards the server holds acceptPlaces true and only that
        // switch is On.
        tap(switches()[1])

        assertEquals(true, server.account(login)!!["acceptPlaces"])
        assertEquals(listOf(ToggleableState.Off, ToggleableState.On, ToggleableState.Off),
            switches().map { it.config[SemanticsProperties.ToggleableState] })
    }

    /**
     * Shared by both deletion tests: start, open the deletion screen, pass its first step with
     * Next, enter the password into the first node that accepts SetText, then tap Delete account.
     */
    private fun deleteWithPassword(password: String) {
        start()
        open(R.id.deleteAccountFragment)
        tap(nodes(R.id.composeView).first { it.text() == "Next" })
        nodes(R.id.composeView).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(password))
        // Settles after setting the text, so the field holds the password before the button is
        // tapped.
        launcher.settle()
        tap(nodes(R.id.composeView).first { it.text() == "Delete account" })
    }

    @Test
    fun deletingTheAccountWithItsPasswordRemovesItAndOpensSignUp() {
        deleteWithPassword(PASSWORD)

        assertNull(server.account(login))
        // Deleting starts a new activity. Its intent carries the navigation deep link ids, which
        // must be only the signup graph.
        val started = shadowOf(launcher.context as Application).nextStartedActivity
        val deepLinkIds = started.getIntArrayExtra("android-support-nav:controller:deepLinkIds")!!
        assertEquals(listOf(R.id.nav_graph_signup), deepLinkIds.toList())
        // Starts that intent as a new MainActivity and reassigns activity, so navController now
        // reads the new nav host, which must show the signup screen.
        activity = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        launcher.settle()
        assertEquals(R.id.signupFragment, navController.currentDestination?.id)
    }

    @Test
    fun aWrongPasswordKeepsTheAccountAndTheScreenSaysSo() {
        deleteWithPassword("wrong-password")

        assertNotNull(server.account(login))
        // The account stays on the server, and some node of the Compose screen contains the
        // wrong-password text.
        assertTrue(nodes(R.id.composeView).any { it.text().orEmpty().contains("The password is not correct.") })
    }
}
