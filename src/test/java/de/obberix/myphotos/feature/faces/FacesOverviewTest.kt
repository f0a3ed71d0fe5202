/*
 * Logs a fresh user into the app through the drawer, builds face clusters on the server and opens
 * the faces overview. The tests check its ordering, the hidden tab, the offer to enable
 * recognition, and renaming, merging and hiding through FacesViewModel. person() adds one tagged
 * photo per count and returns the server's cluster id for the name, and those ids are what the
 * view model calls receive. The server and the login counter live in the companion, so every test
 * instance registers its own user on the one running server.
 */
package de.obberix.myphotos.feature.faces

import account.model.Album
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.recycler.DefaultAdapter
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import valretor.ValreTorDialog
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/** The faces overview, opened from the drawer after logging in through the app, against the stand-in server. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FacesOverviewTest {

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
     * Bumped per test instance through the companion counter, so no two tests share a user.
     */
    private val login = "faye${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    /**
     * A plain 40 by 30 JPEG without location data, in a new temp file on each call.
     */
    private fun picture(name: String): File = File.createTempFile(name, ".jpg").apply {
        val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** A person named [name] whose face is on [photos] new photos; returns the person's id. */
    private fun person(name: String, photos: Int): String {
        // Every photo gets one face box tagged with the name, and the cluster id is then looked up
        // on the server by that same name.
        repeat(photos) { server.addFace(server.addPhoto(login, picture(name)), 1, 1, 10, 10, person = name) }
        return server.clusterId(login, name)
    }

    /** Logs in through the drawer header's login screen, then opens the drawer's faces overview. */
    private fun openFaces() {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.facesOverviewFragment, 0)
        launcher.settle(40)
    }

    private fun destination() =
        (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController.currentDestination?.id

    /**
     * The adapter is read as holding items of any type, and shownNames keeps only the Album
     * entries.
     */
    @Suppress("UNCHECKED_CAST")
    private fun shown(): List<Any> = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as DefaultAdapter<Any>).currentList

    private fun shownNames() = shown().filterIsInstance<Album>().map { it.name }

    /**
     * Taken from the activity's ViewModelStore. The assertions after each call show the overview
     * reacting to it.
     */
    private fun facesViewModel() = ViewModelProvider(activity)[FacesViewModel::class.java]

    @Test
    fun theDrawerShowsThePersonsMostPhotosFirstAndHidingMovesOneToTheHiddenTab() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        person("Ben", 1)
        val anna = person("Anna", 2)
        openFaces()
        AppLauncher.screenshot(activity.window.decorView, File("target/faces-overview.png"))

        assertEquals(R.id.facesOverviewFragment, destination())
        // One person has two photos and the other one, so the two-photo person comes first even
        // though it was added second.
        assertEquals(listOf("Anna", "Ben"), shownNames())
        assertTrue("Anna" in AppLauncher.visibleTexts(activity.window.decorView))

        // The selection menu's hide action hands the selected persons to the view model.
        facesViewModel().changeFaceVisibility(listOf(anna), true)
        launcher.settle(40)
        assertTrue(server.isClusterHidden(anna))
        assertEquals(listOf("Ben"), shownNames())

        val tabs = activity.findViewById<TabLayout>(R.id.tabBar)
        // Tab 1 lists hidden persons, so the one just hidden reappears there.
        tabs.getTabAt(1)!!.select()
        launcher.settle(40)
        assertEquals(listOf("Anna"), shownNames())
    }

    @Test
    fun withoutFaceRecognitionTheOverviewOffersToEnableIt() {
        server.addUser(login, PASSWORD)
        person("Cleo", 1)
        openFaces()
        // Recognition is not enabled for this user, so the list starts empty even though a tagged
        // photo exists.
        assertEquals(emptyList<String>(), shownNames())

        val enable = activity.findViewById<View>(R.id.action_button)
        assertEquals(activity.getString(R.string.faces_enable_recognition), (enable as android.widget.TextView).text.toString())
        enable.performClick()
        launcher.settle(40)

        // The click stores the consent on the server's account, after which the cluster is listed.
        assertTrue(server.account(login)!!["acceptFaceRecognition"] == true)
        assertEquals(listOf("Cleo"), shownNames())
    }

    /**
     * single() throws unless the nav host holds exactly one child fragment.
     */
    private fun overview() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.single() as FacesOverviewFragment

    @Test
    fun theInfoButtonOpensTheRenameSheetAndRenamingAndMergingReachTheServer() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        val ben = person("Ben", 1)
        val anna = person("Anna", 2)
        openFaces()

        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 0 holds the two-photo person, first by count.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.info_button).performClick()
        launcher.settle()
        assertTrue(overview().childFragmentManager.findFragmentByTag("ValreTorDialog") is ValreTorDialog)

        // The sheet's confirm and suggestion taps end in these two calls of the view model.
        facesViewModel().renameAlbum(anna, "Anne")
        launcher.settle(40)
        // Renaming keeps the order by photo count: 2 before 1.
        assertEquals(listOf("Anne", "Ben"), shownNames())

        facesViewModel().mergeFaces("Anne", listOf(anna, ben))
        launcher.settle(40)
        assertEquals(listOf("Anne"), shownNames())
        // Merging adds the clusters' counts, 2 and 1, into a single album of 3.
        assertEquals(3, shown().filterIsInstance<Album>().single().photoCount)
    }

    @Test
    fun hidingAPersonTheServerNoLongerKnowsLeavesTheOverviewAsItWas() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        person("Dora", 1)
        openFaces()

        // An id the server never issued. Both the list and the server's hidden state must stay as
        // they were.
        facesViewModel().changeFaceVisibility(listOf("f-unknown"), true)
        launcher.settle(40)
        assertEquals(listOf("Dora"), shownNames())
        assertEquals(false, server.isClusterHidden("f-unknown"))
    }
}
