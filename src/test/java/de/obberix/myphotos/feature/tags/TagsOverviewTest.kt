/*
 * Runs the app under Robolectric against one local PhotoCloudServer shared by the whole class,
 * whose address is published through ApiBaseUrl.PROPERTY. Each test gives a fresh user tagged
 * photos, then drives the UI: it launches the app, logs in, opens the tags destination through the
 * navigation menu and reads the Album rows from the recycler's adapter. The server is never reset
 * between tests, so each test instance takes its own login from the shared counter. Every test
 * seeds the server before calling openTags.
 */
package de.obberix.myphotos.feature.tags

import account.model.Album
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.recycler.DefaultAdapter
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/** The tags overview, opened from the drawer after logging in through the app, against the stand-in server. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TagsOverviewTest {

    /**
     * Class-wide state: one server, started before the first test and closed after the last, and a
     * counter that gives each test instance its own login.
     */
    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // Published before any test launches the app. stopServer clears it again, so later
            // test classes don't see this server's address.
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
     * JUnit builds a new instance for each test, so the increment gives each test a numbered
     * address the shared server has not seen before. For example, the second test's address ends
     * in 2.
     */
    private val login = "tilda${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    /**
     * Writes a blank 40x30 JPEG to a temp file and adds it to the server as the current login's
     * photo. It then attaches each given tag to the returned id and returns that id.
     */
    private fun photo(vararg tags: String): String {
        val file = File.createTempFile("tag", ".jpg").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        }
        return server.addPhoto(login, file).also { id -> tags.forEach { server.addTag(id, it) } }
    }

    /** Logs in through the drawer header's login screen, then opens the drawer's tags overview. */
    private fun openTags() {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        // Runs the menu item's action directly instead of opening the drawer. settle(40) then
        // gives the pending work time to run before the assertions read the list.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.tagsOverviewFragment, 0)
        launcher.settle(40)
    }

    /**
     * The cast is unchecked because the adapter's element type is erased at runtime. Only Album
     * rows are kept, so any other item types in the list are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    private fun shownNames() = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as DefaultAdapter<Any>).currentList
        .filterIsInstance<Album>().map { it.name }

    @Test
    fun theDrawerShowsTheTagsMostPhotosFirst() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        // "dog" is on both photos and "beach" on one, so the most-photos-first order is dog then
        // beach, as asserted below.
        photo("beach", "dog")
        photo("dog")
        openTags()
        AppLauncher.screenshot(activity.window.decorView, File("target/tags-overview.png"))

        val navController = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController
        assertEquals(R.id.tagsOverviewFragment, navController.currentDestination?.id)
        assertEquals(listOf("dog", "beach"), shownNames())
        // Checks that the name is actually rendered on screen, not only present in the adapter's
        // list.
        assertTrue("dog" in AppLauncher.visibleTexts(activity.window.decorView))
    }

    @Test
    fun withoutTagRecognitionTheOverviewOffersToTurnItOn() {
        server.addUser(login, PASSWORD)
        // enableRecognition is not called here, so the overview must start empty even though the
        // photo carries the "cat" tag.
        photo("cat")
        openTags()
        assertEquals(emptyList<String>(), shownNames())

        val button = activity.findViewById<TextView>(R.id.button)
        assertEquals(activity.getString(R.string.tags_item_button_text), button.text.toString())
        button.performClick()
        launcher.settle(40)

        // The click has to reach the server and set the account's acceptClassification to true.
        // After that, the overview shows the tag that was already stored.
        assertEquals(true, server.account(login)!!["acceptClassification"])
        assertEquals(listOf("cat"), shownNames())
    }
}
