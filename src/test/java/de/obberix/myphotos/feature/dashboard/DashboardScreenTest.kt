/*
 * Checks the dashboard reached through the drawer, whose tiles are drawn with Compose, against a
 * PhotoCloudServer the class shares. Each test seeds the server, then openDashboard launches, logs
 * in, opens the dashboard item and waits until texts appear. Reads go through nodes(), which draws
 * the screen before it walks the semantics tree, so texts() and tap() see the laid-out content.
 * tap invokes a node's click action directly and settles. Outcomes are checked as nav destinations
 * and arguments, activities started, and the calls the server recorded.
 */
package de.obberix.myphotos.feature.dashboard

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.lightbox.LightBoxViewModel
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer
import java.io.ByteArrayOutputStream
import java.io.File

/** The drawer's dashboard shows the tiles the server computes, and their actions run. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardScreenTest {

    /**
     * Each test instance takes the next number for its login, so the shared server holds one user
     * per test.
     */
    companion object {
        private val server = PhotoCloudServer()
        private var users = 0

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
            // This is set before any activity launches, so the app addresses this server.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }

    private val login = "dora${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    /**
     * A getter, so every read looks up the nav host of whatever activity the field holds at that
     * moment.
     */
    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    /** Logs in through the drawer header and opens the drawer's dashboard item. */
    @Before
    fun addUser() {
        // Runs before each test, so the user exists before any photo or tile is added for it. The
        // first and last name make up the greeting "Hello Dora Berg".
        server.addUser(login, "secret-password", firstname = "Dora", lastname = "Berg")
    }

    private fun openDashboard() {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, "secret-password")
        // Invokes the navigation menu's dashboard item without opening the drawer.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.dashboardFragment, 0)
        launcher.settle(40)
        // The tiles come in one answer; a busy machine takes a few frames more to show them.
        repeat(10) { if (texts().isNotEmpty()) return else launcher.settle() }
    }

    /** Compose lays out changed content when it draws; the screenshot draws the screen as a person sees it. */
    private fun nodes(): List<SemanticsNode> {
        AppLauncher.screenshot(activity.window.decorView, File("target/dashboard.png"))
        // The ComposeView's first child is the Compose root, and rootSemanticsNode is the merged
        // semantics tree.
        val root = (activity.findViewById<ComposeView>(R.id.compose_view).getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        // A pre-order walk puts each node before its descendants, so a later first{} finds the
        // outermost match.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    /**
     * A node's text pieces joined with ", ", or null when it carries no Text; texts() drops those
     * nulls.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun texts() = nodes().mapNotNull { it.text() }

    private fun tap(node: SemanticsNode) {
        // config[...] throws if the node has no click action, and the !! throws if the action
        // carries no lambda.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle(40)
    }

    /**
     * A real 64 by 48 JPEG at quality 90, drawn under the native graphics mode, so the uploads
     * hold decodable image data.
     */
    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun theDashboardGreetsTheUserWithTheirCountsAndShowsTheirUploadsAndPhotoOfTheDay() {
        server.addPhoto(login, "beach.jpg", jpeg())
        server.addPhoto(login, "hill.jpg", jpeg())

        openDashboard()

        assertEquals(R.id.dashboardFragment, navController.currentDestination?.id)
        val texts = texts()
        // The counts follow from the two uploaded photos. The upload invitation must be absent
        // once uploads exist.
        assertTrue(texts.toString(), texts.containsAll(listOf("Hello Dora Berg", "2 photos, 0 videos, 0 projects", "Last uploaded", "Photo of the day")))
        assertFalse(texts.contains("Upload photos"))
    }

    @Test
    fun withoutUploadsTheUploadInvitationShowsInsteadOfTheUploads() {
        openDashboard()

        val texts = texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("You have not uploaded anything yet.", "Upload photos", "Your photos in the cloud")))
        assertFalse(texts().contains("Photo of the day"))
    }

    @Test
    fun theLastUploadedButtonOpensTheOnlineTimeline() {
        server.addPhoto(login, "beach.jpg", jpeg())
        openDashboard()

        // Only a clickable node whose text is exactly this label matches, so the tile's other
        // texts are never tapped.
        tap(nodes().first { SemanticsActions.OnClick in it.config && it.text() == "To the photo overview" })

        assertEquals(R.id.remote_media_list_fragment, navController.currentDestination?.id)
    }

    @Test
    fun tappingThePhotoOfTheDayOpensItInTheLightbox() {
        val photo = server.addPhoto(login, "beach.jpg", jpeg())
        openDashboard()
        // The tile is the parent of its title node, and its first clickable descendant in
        // pre-order is the tap target.
        val tile = nodes().first { it.text() == "Photo of the day" }.parent!!
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

        tap(all(tile).first { SemanticsActions.OnClick in it.config })

        // A function rather than a value: each call reads the lightbox state again, after the taps
        // that change it.
        val lightbox = { ViewModelProvider(activity, activity.viewModelFactory)[LightBoxViewModel::class.java].state.value!! }
        assertTrue(lightbox().isVisible)
        assertEquals(listOf(photo), lightbox().mediaItems.map { it.id })

        // Its back button closes it onto the online timeline at the photo; back from there is the dashboard again.
        activity.findViewById<android.view.View>(R.id.LIGHTBOX_BACK_BUTTON).performClick()
        launcher.settle(40)
        assertFalse(lightbox().isVisible)
        assertEquals(R.id.remote_media_list_fragment, navController.currentDestination?.id)
        assertEquals(photo, navController.currentBackStackEntry?.arguments?.getString("PHOTO_ID"))
        // Deprecated, but it still sends the back press through the activity and its nav
        // controller.
        @Suppress("DEPRECATION") activity.onBackPressed()
        launcher.settle(40)
        assertEquals(R.id.dashboardFragment, navController.currentDestination?.id)
    }

    @Test
    fun tilesOfUnknownTypesOrWithoutTheirDataShowNothingWhileTheOthersShow() {
        // Four tiles: an unknown type with empty data, aiFeatures, a photo award with a URL, and a
        // photobook contest with null data. Of these, only the award's texts are expected on
        // screen.
        server.addDashboardTile(login, "spotlight", emptyMap())
        server.addDashboardTile(login, "aiFeatures", mapOf("acceptClassification" to true))
        server.addDashboardTile(login, "photoAward", mapOf("url" to "https://award.example"))
        server.addDashboardTile(login, "photobookContest", null)
        openDashboard()

        val texts = texts()
        assertTrue(texts.containsAll(listOf("Hello Dora Berg", "Photo award", "Join now")))
        assertFalse(texts.any { it.contains("spotlight") || it.contains("UNDER CONSTRUCTION") || it.contains("Smart features") })
    }

    @Test
    fun theNewestAlbumProjectAndOrderedProductShowAsTheirTiles() {
        val photo = server.addPhoto(login, "beach.jpg", jpeg())
        server.addContainer(login, "Old trip", photoIds = listOf(photo))
        // Summer is added after Old trip, and Empty holds no photos. The album tile may name only
        // Summer.
        server.addContainer(login, "Summer", photoIds = listOf(photo))
        server.addContainer(login, "Empty")
        server.addProject(login, "Book of summer", previewTypes = listOf("cover_front"))
        server.addOrderedProduct(login, "Calendar")
        openDashboard()

        val texts = texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("New album: Summer", "Continue your project \"Book of summer\" or share it.", "Last ordered", "Order Calendar again", "Reorder")))
        assertFalse(texts.any { it.contains("Old trip") || it.contains("Empty") })
    }

    @Test
    fun theNewAlbumsButtonOpensTheAlbumAndTheLastProjectsPictureItsPages() {
        val album = server.addContainer(login, "Summer", photoIds = listOf(server.addPhoto(login, "beach.jpg", jpeg())))
        // Article group 3 is the photo book case that the closing check on the page preview relies
        // on.
        val project = server.addProject(login, "Book of summer", articleGroupId = 3, previewTypes = listOf("cover_front"))
        openDashboard()

        tap(nodes().first { SemanticsActions.OnClick in it.config && it.text() == "Go to album" })
        // The album opens as a deep link, in a new start of the app's activity.
        val link = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        // Building MainActivity from the started intent reproduces that new start. Its nav host
        // then shows the album order screen for the album's id.
        val albumScreen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        launcher.settle(40)
        val albumNav = (albumScreen.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController
        assertEquals(R.id.albumOrderFragment, albumNav.currentDestination?.id)
        assertEquals(album, albumNav.currentBackStackEntry?.arguments?.getString("ALBUM_ID"))

        // Still read from the first activity, which the activity field keeps.
        val description = nodes().first { it.text() == "Continue your project \"Book of summer\" or share it." }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        tap(all(description.parent!!).first { SemanticsActions.OnClick in it.config })

        // The project screen receives the project's id under the ALBUM_ID key.
        assertEquals(R.id.projects3dDisplayFragment, navController.currentDestination?.id)
        assertEquals(project, navController.currentBackStackEntry?.arguments?.getString("ALBUM_ID"))
        // The photo book (article group 3) is paged as a book: its page is loaded to be shown.
        assertTrue(server.calls.any { it.path == "projects/$project/previews/$project-p0/stream" })
    }

    @Test
    fun theLastOrderedProductsReorderButtonOpensTheShop() {
        val product = server.addOrderedProduct(login, "Calendar")
        openDashboard()

        tap(nodes().first { SemanticsActions.OnClick in it.config && it.text() == "Reorder" })
        // The reorder screen opens the shop (its orders page, the user has no trading partner) and closes.
        launcher.settle(80)

        // The shop opens as a view intent to the shop host, and the ordered product's first
        // preview was fetched. The dashboard stays the current destination.
        val shop = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, shop.action)
        assertEquals("www.shop.example", shop.data!!.host)
        assertTrue(server.calls.any { it.path == "orderedProducts/$product/previews/0.jpg" })
        assertEquals(R.id.dashboardFragment, navController.currentDestination?.id)
    }
}
