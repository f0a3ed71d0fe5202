/*
 * Robolectric tests cover the trash bin screen. start seeds the shared server, logs in through the
 * application's session repository before launch, navigates to the account overview and clicks the
 * trash-bin entry. The helpers read the merged Compose semantics tree of the screen's
 * top_compose_view, or of a sheet found by tag in the current screen's child fragment manager.
 * They find the selection bar's buttons and the grid tiles by their position around the bar's text
 * node. Taps invoke OnClick actions directly and then settle; the assertions compare the server's
 * trashed list with the screen's texts.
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
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer

/** The account's trash bin, opened as the app opens its screens, against the stand-in server. */
@RunWith(ManifestStartRunner::class)
class TrashBinTest {

    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The server must be started before its baseUrl is published for the app.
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

    /**
     * JUnit makes a new instance for each test, so each test gets the next number and its own
     * user, e.g. tom1, then tom2.
     */
    private val login = "tom${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    /**
     * start assigns this and album; the assertions compare with them.
     */
    private lateinit var photos: List<String>
    private lateinit var album: String

    /** Two trashed photos, a kept one and a trashed collection; the user logged in; the trash bin opened from the account overview. */
    private fun start() {
        server.addUser(login, PASSWORD)
        // Three photos with one-byte content and timestamps 1000, 2000 and 3000 ms; addPhoto
        // returns their ids in that order.
        photos = (1..3).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte()), timestamp = it * 1000L) }
        // One trashed an hour ago, one ten days before that.
        photos.take(2).forEachIndexed { i, id -> server.trashPhoto(id, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10L * i) - TimeUnit.HOURS.toMillis(1)) }
        // The collection holds the third photo, which is not trashed, and the collection itself is
        // trashed.
        album = server.addContainer(login, "Old holidays", photoIds = listOf(photos[2]), trashed = true)
        // Logging in before launch means the app starts with a session; launcher.context is cast
        // to MainApplication to reach the repository.
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        launcher.settle()
        navController.navigate(R.id.accountOverviewFragment)
        launcher.settle()
        // The entry is clicked like a user tap, so the trash bin opens the way the app opens it.
        activity.findViewById<android.view.View>(R.id.accountTrashBinEntry).performClick()
        launcher.settle()
    }

    /**
     * A getter re-reads the nav host on each use, so it follows the current activity.
     */
    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    private val screen: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun nodes(view: ComposeView): List<SemanticsNode> {
        // This assumes the ComposeView's first child is its RootForTest; rootSemanticsNode is the
        // merged tree.
        val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    private fun screenNodes() = nodes(activity.findViewById(R.id.top_compose_view))

    private fun sheetNodes(tag: String) = nodes(screen.childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.compose_dialog))

    /**
     * Several text entries are joined with ", "; a node without Text gives null.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
    }

    /**
     * The match uses contains, so "Collections" also finds a tab labelled "Collections 1"; the
     * first node in pre-order wins.
     */
    private fun tapText(nodes: List<SemanticsNode>, text: String) = tap(nodes.first { it.text().orEmpty().contains(text) })

    private fun SemanticsNode.isPlainClickable() =
        SemanticsActions.OnClick in config && text() == null && SemanticsProperties.Role !in config

    /** Where the bar's text (title, or the selection count) stands among the screen's nodes; its buttons stand around it. */
    private fun barIndex(nodes: List<SemanticsNode>) = nodes.indexOfFirst { it.text() == "Trash bin" || it.text().orEmpty().endsWith(" selected") }

    /** The selection bar's buttons: close, delete, recover. */
    private fun selectionBar() = screenNodes().let { nodes -> barIndex(nodes).let { nodes.subList(it - 1, it + 3) } }.filter { it.isPlainClickable() }

    /** The grid's tiles: the clickables without text and role that are not the bar's. */
    private fun tiles() = screenNodes().let { nodes ->
        val bar = barIndex(nodes).let { it - 1..it + 2 }
        nodes.filterIndexed { index, node -> index !in bar && node.isPlainClickable() }
    }

    private fun texts() = screenNodes().mapNotNull { it.text() }

    @Test
    fun theTrashBinShowsTheServersContentByTabAndSelectsItems() {
        start()
        // "Photos 2" counts only the trashed photos; the kept third photo is not counted.
        assertTrue(texts().containsAll(listOf("Trash bin", "Photos 2", "Collections 1", "29 days")))

        // The test expects the last tile to be the photo trashed an hour ago: deleting it later
        // leaves "19 days".
        tap(tiles().last())
        assertTrue(texts().contains("1 selected"))

        tapText(screenNodes(), "Collections")
        assertTrue(screenNodes().any { it.text().orEmpty().contains("Old holidays") })
        // Switching the tab clears the photo selection.
        assertTrue(texts().none { it.endsWith("selected") })
    }

    @Test
    fun emptyingTheTrashBinRemovesEverythingInItForGood() {
        start()
        // The first node with Role.Button is the button that opens the empty-all sheet.
        tap(screenNodes().first { it.config.getOrNull(SemanticsProperties.Role) == androidx.compose.ui.semantics.Role.Button })
        tapText(sheetNodes("TrashBinDeleteAllDialog"), "Empty trash bin")

        // Before emptying, the trashed list holds both photos and the collection; afterwards it is
        // empty.
        assertEquals(emptyList<String>(), server.trashed(login))
        assertTrue(texts().contains("There are no photos in the trash bin."))
        assertTrue(texts().contains("Photos 0"))
    }

    @Test
    fun deletingTheSelectionRemovesOnlyTheSelectedPhoto() {
        start()
        tap(tiles().last())
        tap(selectionBar()[1])
        tapText(sheetNodes("TrashBinDeleteSelectedDialog"), "Delete 1 item")

        // Three trashed entries minus the deleted photo leave two.
        assertEquals(2, server.trashed(login).size)
        assertTrue(texts().containsAll(listOf("Photos 1", "19 days")))
    }

    @Test
    fun restoringTheSelectionTakesTheCollectionOutOfTheTrashBin() {
        start()
        tapText(screenNodes(), "Collections")
        // On the collections tab, tapping the row selects it, so the selection bar appears.
        tapText(screenNodes(), "Old holidays")
        tap(selectionBar()[2])
        tapText(sheetNodes("TrashBinRecoverDialog"), "Restore 1 item")

        // With the collection restored, only the two trashed photos remain.
        assertEquals(photos.take(2), server.trashed(login))
        assertTrue(texts().contains("There are no collections in the trash bin."))
    }

    @Test
    fun aNewTabDropsTheOldTabsSelectionSoOnlyTheNewChoiceIsDeleted() {
        start()
        tap(tiles().last())
        tapText(screenNodes(), "Collections")
        tapText(screenNodes(), "Old holidays")
        tap(selectionBar()[1])
        tapText(sheetNodes("TrashBinDeleteSelectedDialog"), "Delete 1 item")

        // The photo selected on the first tab was dropped, so only the collection is deleted and
        // both photos stay trashed.
        assertEquals(photos.take(2), server.trashed(login))
    }
}
