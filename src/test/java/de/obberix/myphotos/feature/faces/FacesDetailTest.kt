/*
 * Logs a fresh user into the app and seeds the server with face-tagged photos of named people. It
 * then opens the drawer's faces overview and taps one person to reach the detail screen, whose
 * texts, photo grid and sort choice the tests check. The server and a login counter live in the
 * companion, so each test instance registers its own user on the one running server. openPerson
 * must run before detail() or gridPhotos(), which read the fragment it navigated to.
 */
package de.obberix.myphotos.feature.faces

import account.model.BaseImage
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.settings2.SettingsStore
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.res.ResIdsGroupTwo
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

/** A person's photos: the faces overview, opened from the drawer after logging in, opens the tapped person's detail. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FacesDetailTest {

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
     * Each new test instance bumps the companion counter, so the first test's login ends its name
     * in 1, the second in 2.
     */
    private val login = "fred${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    /** [count] new photos with the face of the person named [name]; returns the photos' ids. */
    private fun photosOf(name: String, count: Int) = (1..count).map { i ->
        server.addPhoto(login, "$name$i.jpg", byteArrayOf(i.toByte()), timestamp = i * 1000L, width = 40, height = 30).also { server.addFace(it, 1, 1, 10, 10, person = name) }
    }

    /** Logs in through the drawer header, opens the drawer's faces overview and taps the person named [name]. */
    private fun openPerson(name: String) {
        // Assigns activity, which navHost() and detail() read afterwards.
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.facesOverviewFragment, 0)
        launcher.settle(40)
        // The overview is the nav host's first child fragment. The row tapped is the first
        // attached child whose visible texts contain the name, and first throws if none does.
        val list = navHost().childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { name in AppLauncher.visibleTexts(it) }
            .performClick()
        launcher.settle(40)
    }

    /**
     * Throws ClassCastException if the tap did not navigate to the detail fragment.
     */
    private fun detail() = navHost().childFragmentManager.fragments.first() as FacesDetailFragment

    /** The photos the detail's grid shows, in order. */
    private fun gridPhotos(): List<String> {
        val grid = detail().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads only the grid's attached children and maps each through its binding position to
        // the adapter's item. Items that are not BaseImage are dropped, and the result follows
        // child order.
        return (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
            .mapNotNull { (grid.adapter as app.gridspan.SpanSizeAdapter).getItemAt(it.bindingAdapterPosition) as? BaseImage }.map { it.id }
    }

    @Test
    fun tappingAPersonShowsTheirNameCountAndPhotos() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        val anna = photosOf("Anna", 2)
        // A second person, whose photo must not appear in the first person's grid.
        photosOf("Ben", 1)

        openPerson("Anna")
        AppLauncher.screenshot(activity.window.decorView, File("target/face-detail.png"))

        assertEquals(R.id.facesDetailFragment, navHost().navController.currentDestination?.id)
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        // The count text follows from the two photos added. On failure the message lists every
        // visible text.
        assertTrue(texts.toString(), "Anna" in texts && "2 photos" in texts)
        assertEquals(anna.toSet(), gridPhotos().toSet())
    }

    @Test
    fun sortingThePersonsPhotosOrdersTheGridAndKeepsTheChoice() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        val cleo = photosOf("Cleo", 2)
        openPerson("Cleo")
        // photosOf gives the photos timestamps 1000 and 2000 ms, so newest first shows the second
        // photo before the first.
        assertEquals(cleo.reversed(), gridPhotos())

        // The toolbar's filter item opens the sort and filter sheet; its oldest-first chip sorts.
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        assertTrue(menu.findItem(R.id.menu_album_link).isVisible)
        menu.performIdentifierAction(R.id.menu_album_link, 0)
        launcher.settle()
        (detail().childFragmentManager.findFragmentByTag("facesDetailFilterDialog") as DialogFragment)
            .requireView().findViewById<View>(ResIdsGroupTwo.w6).performClick()
        launcher.settle()
        // After the chip the grid runs oldest first, the order in which the ids were created.
        assertEquals(cleo, gridPhotos())
        // The choice is stored in SettingsStore under this value.
        assertEquals("OLDEST", SettingsStore(activity).sortFacesDetails)
    }
}
