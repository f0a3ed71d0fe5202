/*
 * Tests the account's list of shared albums and events against a PhotoCloudServer started once per
 * class. The graphics mode is native, so the window can be drawn. Each read of semantics nodes
 * first draws the whole window into a screenshot file and then walks the Compose tree from its
 * root. The first test shares an album and an event through the sharing view models. It then
 * checks the counts, titles and the event's date range on the sharing screen, and unshares through
 * a row's cross and its confirmation sheet. The second test makes the server fail the listing path
 * and expects the service-unavailable snackbar.
 */
package de.obberix.myphotos.feature.account

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer

/** My shared elements, opened from the account overview, against the stand-in server. */
@RunWith(ManifestStartRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class SharedElementsTest {

    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        /**
         * Counter shared across instances, so each test's login below gets the next number and its
         * own user.
         */
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    private val login = "lea${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    /**
     * The nav host's current primary fragment; the removal sheet is looked up in its child
     * fragment manager.
     */
    private val screen: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Compose lays out changed content when it draws; the screenshot draws the screen as a person sees it. */
    private fun nodes(view: ComposeView): List<SemanticsNode> {
        // Every call overwrites the same file at target/shared-elements.png.
        AppLauncher.screenshot(activity.window.decorView, java.io.File("target/shared-elements.png"))
        val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    private fun screenNodes() = nodes(activity.findViewById(R.id.composeView))

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /**
     * One joined text per node that has text; icon-only nodes drop out.
     */
    private fun texts() = screenNodes().mapNotNull { it.text() }

    private fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
    }

    @Test
    fun theAccountOverviewListsWhatIsSharedAndUnsharingRemovesItOnTheServer() {
        server.addUser(login, PASSWORD)
        // Two albums for the user. Only Summer party gets shared below; Not shared must stay out
        // of the list.
        val album = server.addContainer(login, "Summer party")
        server.addContainer(login, "Not shared")
        // An event of two photos taken on 1 and 3 June 2024, at noon UTC.
        val event = server.addContainer(login, "Lake trip", kind = "event", photoIds = listOf(1_717_243_200_000L, 1_717_416_000_000L)
            .mapIndexed { i, time -> server.addPhoto(login, "e$i.jpg", byteArrayOf(i.toByte()), timestamp = time) })
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        launcher.settle()
        // The album and the event are shared as a link through the app's own share sheet code.
        listOf(sharing.AlbumSharingViewModel::class.java to album, sharing.PhotoAlbumSharingViewModel::class.java to event).forEach { (type, id) ->
            val sharing = androidx.lifecycle.ViewModelProvider(activity, activity.viewModelFactory)[type]
            sharing.fetchAlbum(id)
            launcher.settle()
            sharing.setPasswordChecked(true)
            sharing.share { }
            launcher.settle(40)
            assertTrue(server.isShared(id))
        }

        navController.navigate(R.id.accountOverviewFragment)
        launcher.settle()
        activity.findViewById<android.view.View>(R.id.accountSharingEntry).performClick()
        launcher.settle(40)
        assertEquals(R.id.accountSharingFragment, navController.currentDestination?.id)
        // Two shared elements in all, one album and one event.
        assertTrue(texts().containsAll(listOf("My shared elements", "All 2", "Albums 1", "Events 1")))
        assertTrue(texts().any { it.contains("Summer party") })
        // The event row shows its name followed by the date range spanned by its two photos.
        assertTrue(texts().any { it.contains("Lake trip, Jun 1, 2024 - Jun 3, 2024") })
        // The container never shared must not appear.
        assertFalse(texts().any { it.contains("Not shared") })

        // The row's last icon is the unshare cross; its sheet asks before the share ends.
        tap(screenNodes().last { SemanticsActions.OnClick in it.config && it.text() == null })
        // The cross opens a dialog fragment tagged AccountSharingRemoveSharingDialog in the
        // screen's child manager. Its own composeView1 holds the confirm button.
        val sheet = screen.childFragmentManager.findFragmentByTag("AccountSharingRemoveSharingDialog")!!
        tap(nodes(sheet.requireView().findViewById(R.id.composeView1)).first { it.text() == "Remove sharing" })
        launcher.settle(40)

        // The album is the share that was removed, and the total drops from All 2 to All 1.
        assertFalse(server.isShared(album))
        assertTrue(texts().contains("All 1"))
    }

    /** When the server cannot list the shared elements on a return to the sharing screen, the screen says so in a snackbar. */
    @Test
    fun aListingTheServerRefusesShowsItsErrorMessage() {
        server.addUser(login, PASSWORD)
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        launcher.settle()
        navController.navigate(R.id.accountOverviewFragment)
        launcher.settle()
        activity.findViewById<android.view.View>(R.id.accountSharingEntry).performClick()
        // Visits the sharing screen once and goes back, so the next click is a return to it.
        launcher.settle(40)
        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle()

        // Marks sharing/all unavailable only around the second visit. The finally block restores
        // it even if the click throws, so later tests on this server can list shares again.
        server.unavailablePaths += "sharing/all"
        try {
            activity.findViewById<android.view.View>(R.id.accountSharingEntry).performClick()
            launcher.settle(40)
        } finally {
            server.unavailablePaths -= "sharing/all"
        }

        // The screen still opens despite the failed listing.
        assertEquals(R.id.accountSharingFragment, navController.currentDestination?.id)
        val shown = activity.window.decorView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
        // The snackbar's text must equal the app's service-unavailable message. A missing snackbar
        // gives null and fails the comparison.
        assertEquals(activity.getString(app.res.StringIds.serviceUnavailableMessage), shown?.text?.toString())
    }
}
