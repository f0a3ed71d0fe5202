/*
 * Checks that a project opened from the drawer's overview shows its own name and exactly its own
 * photos, and that picking a sort in the filter sheet reorders the grid and stores the choice in
 * SettingsStore. One server is shared by the whole class, and each test instance logs in with a
 * fresh account. openProject launches, logs in, opens the overview and taps a row; it must run
 * before list or gridPhotos, which read the screen it leaves shown. gridPhotos maps the grid's
 * laid-out rows back to adapter items and keeps only the images.
 */
package de.obberix.myphotos.feature.projects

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
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer

/**
 * Project detail: a project tapped in the drawer's projects overview shows its
 * name and photos as the stand-in server holds them.
 */
@RunWith(ManifestStartRunner::class)
class ProjectDetailTest {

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
     * A new instance per test makes ++users yield pia1@..., pia2@..., so tests never share an
     * account.
     */
    private val login = "pia${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    /**
     * The first child fragment of the nav host is the screen being shown; the overview and the
     * detail both have R.id.recyclerView, so this reads whichever is current.
     */
    private fun list() = navHost().childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** Logs in through the drawer header, opens the drawer's projects overview and taps the project named [name]. */
    private fun openProject(name: String) {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.projectsOverviewFragment, 0)
        launcher.settle(40)
        val list = list()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { name in AppLauncher.visibleTexts(it) }
            .performClick()
        launcher.settle(40)
    }

    @Test
    fun tappingAProjectOfTheOverviewShowsItsNameAndExactlyItsPhotos() {
        server.addUser(login, PASSWORD)
        val photoIds = (1..3).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte())) }
        // A photo outside any project and a second project with its own photo make the grid check
        // prove that other photos are left out.
        server.addPhoto(login, "other.jpg", byteArrayOf(9))
        server.addProject(login, "Wedding book", photoIds = photoIds)
        server.addProject(login, "Holiday book", photoIds = listOf(server.addPhoto(login, "h.jpg", byteArrayOf(7))))

        openProject("Wedding book")

        assertEquals(R.id.projectsDetailFragment, navHost().navController.currentDestination?.id)
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), "Wedding book" in texts && "3 photos" in texts)
        // Compared as sets, since this test does not check order.
        assertEquals(photoIds.toSet(), gridPhotos().map { it.id }.toSet())
    }

    @Test
    fun sortingOldestFirstOrdersThePhotosAndIsKept() {
        server.addUser(login, PASSWORD)
        // ids[0], ids[1], ids[2] get timestamps 1000, 3000, 2000, so newest first is ids[1],
        // ids[2], ids[0].
        val ids = listOf(1_000L, 3_000L, 2_000L).mapIndexed { i, ts -> server.addPhoto(login, "p$i.jpg", byteArrayOf(i.toByte()), timestamp = ts) }
        server.addProject(login, "Wedding book", photoIds = ids)
        openProject("Wedding book")
        // The default order is newest first.
        assertEquals(listOf(ids[1], ids[2], ids[0]), gridPhotos().map { it.id })

        // The toolbar's filter item opens the sort and filter sheet; its oldest-first chip sorts.
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Asserted first, because performIdentifierAction would run the item's action even if it
        // were hidden.
        assertTrue(menu.findItem(R.id.menu_album_link).isVisible)
        menu.performIdentifierAction(R.id.menu_album_link, 0)
        launcher.settle()
        (navHost().childFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("projectsDetailFilterDialog") as DialogFragment)
            .requireView().findViewById<View>(ResIdsGroupTwo.w6).performClick()
        launcher.settle()

        // Oldest first: 1000, 2000, 3000, i.e. ids[0], ids[2], ids[1].
        assertEquals(listOf(ids[0], ids[2], ids[1]), gridPhotos().map { it.id })
        // The choice is stored as "OLDEST" under the project details sort setting.
        assertEquals("OLDEST", SettingsStore(activity).sortProjectsDetails)
    }

    private fun gridPhotos(): List<BaseImage> {
        val grid = list()
        // Only laid-out children are read, so photos scrolled off screen are not returned;
        // bindingAdapterPosition maps each holder to its adapter item, and the cast fails if the
        // adapter is not a SpanSizeAdapter.
        return (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
            .map { (grid.adapter as app.gridspan.SpanSizeAdapter).getItemAt(it.bindingAdapterPosition) }
            .filterIsInstance<BaseImage>()
    }
}
