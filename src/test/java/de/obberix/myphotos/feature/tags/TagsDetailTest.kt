/*
 * Tests a tag's detail screen against a local photo server shared by the whole class. Each test
 * adds its user and tagged photos on the server, launches the app and logs in through the
 * launcher. It then opens the tags overview from the drawer and taps the row showing the wanted
 * tag. Checks read the destination, the visible texts and the photo ids bound in the detail grid.
 * A second test trashes the tag's only photo and refreshes through the detail's view model,
 * expecting the error layout.
 */
package de.obberix.myphotos.feature.tags

import account.model.BaseImage
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import de.obberix.myphotos.testing.ManifestStartRunner
import photocloud.PhotoCloudServer

/** A tag's photos: the tags overview, opened from the drawer after logging in, opens the tapped tag's detail. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TagsDetailTest {

    /**
     * One server is started before and closed after all tests of the class. The system property
     * points the app's API at it.
     */
    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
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

    /**
     * The counter gives each test instance its own login, for example tom1 and then tom2, on the
     * shared server.
     */
    private val login = "tom${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    /**
     * Each photo's content is one byte equal to the name's length: a.jpg gives 5, bb.jpg 6 and
     * ccc.jpg 7. The server id is returned after the tags are attached to it.
     */
    private fun photo(name: String, vararg tags: String) =
        server.addPhoto(login, name, byteArrayOf(name.length.toByte()), width = 40, height = 30).also { id -> tags.forEach { server.addTag(id, it) } }

    /** Logs in through the drawer header, opens the drawer's tags overview and taps the tag named [name]. */
    private fun openTag(name: String) {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.tagsOverviewFragment, 0)
        launcher.settle(40)
        // The nav host's first child fragment is taken as the tags overview. Only its laid-out
        // rows are searched. first() throws if no visible row shows the name.
        val list = navHost().childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { name in AppLauncher.visibleTexts(it) }
            .performClick()
        launcher.settle(40)
    }

    /**
     * The cast throws if the current fragment is not the detail screen.
     */
    private fun detail() = navHost().childFragmentManager.fragments.first() as TagsDetailFragment

    /** The photos the detail's grid shows. */
    private fun gridPhotos(): List<String> {
        val grid = detail().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only attached rows are read. Each row's bindingAdapterPosition is mapped to its adapter
        // item, and items that are not a BaseImage are dropped before their ids are taken.
        return (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
            .mapNotNull { (grid.adapter as app.gridspan.SpanSizeAdapter).getItemAt(it.bindingAdapterPosition) as? BaseImage }.map { it.id }
    }

    @Test
    fun tappingATagShowsItsNameCountAndPhotos() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        // Two photos carry dog and one carries only beach, so the detail must count and show
        // exactly the first two.
        val dogs = listOf(photo("a.jpg", "dog", "beach"), photo("bb.jpg", "dog"))
        photo("ccc.jpg", "beach")

        openTag("dog")
        // Writes a screenshot of the screen to target/tag-detail.png.
        AppLauncher.screenshot(activity.window.decorView, java.io.File("target/tag-detail.png"))

        assertEquals(R.id.tagsDetailFragment, navHost().navController.currentDestination?.id)
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), "dog" in texts && "2 photos" in texts)
        // Compared as sets, so the grid's order does not matter.
        assertEquals(dogs.toSet(), gridPhotos().toSet())
    }

    @Test
    fun aTagWhosePhotosWereTrashedShowsTheErrorCardOnRefresh() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        val cat = photo("a.jpg", "cat")
        openTag("cat")
        assertEquals(listOf(cat), gridPhotos())

        // Pull to refresh reloads the tag, which the server no longer knows.
        server.trashPhoto(cat)
        // Calls the refresh on the view model directly, in place of the pull gesture.
        detail().albumViewModel.refreshAlbum("tag-cat")
        launcher.settle(40)
        // After the refresh fails, the error layout becomes visible.
        assertEquals(View.VISIBLE, detail().requireView().findViewById<View>(R.id.errorLayout).visibility)
    }
}
