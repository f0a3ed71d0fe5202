package de.obberix.myphotos.feature.album

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.album.remote.overview.RemoteAlbumOverviewFragment
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer
import sharing.AlbumSharingViewModel

/**
 * The drawer's album overview and the album share sheet's view model, after a login through
 * the drawer header, against the stand-in server.
 */
@RunWith(ManifestStartRunner::class)
class AlbumShareTest {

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

    private val login = "kai${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    /** Logs in through the drawer header's login screen, then opens the drawer's album overview. */
    private fun openAlbums() {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.remoteAlbumOverviewFragment, 0)
        launcher.settle(40)
    }

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    @Test
    fun theDrawerOpensTheAlbumOverviewWithTheServersAlbums() {
        server.addUser(login, PASSWORD)
        server.addContainer(login, "Summer trip")
        openAlbums()

        assertEquals(R.id.remoteAlbumOverviewFragment, navHost().navController.currentDestination?.id)
        assertTrue("Summer trip" in AppLauncher.visibleTexts(activity.window.decorView))
    }

    @Test
    fun sharingAnAlbumAsALinkWithAPasswordReachesTheServer() {
        server.addUser(login, PASSWORD)
        val id = server.addContainer(login, "Party")
        openAlbums()
        // The view model the album sheet uses: scoped to the screen in the nav host (the sheet's
        // ModalBottomSheet loops frames under Robolectric, so its actions go to the view model).
        val overview = navHost().childFragmentManager.fragments.first() as RemoteAlbumOverviewFragment
        val sharing = ViewModelProvider(overview, activity.viewModelFactory)[AlbumSharingViewModel::class.java]
        sharing.fetchAlbum(id)
        launcher.settle()
        assertFalse(sharing.state.value.isLoading)

        sharing.setPasswordChecked(true)
        sharing.setPasswordInput("guest-pw")
        var refreshed = false
        sharing.share { refreshed = true }
        launcher.settle()

        assertTrue(server.isShared(id))
        assertEquals("guest-pw", server.sharePassword(id))
        assertTrue(refreshed)
        assertTrue(sharing.shareUrl!!.isNotEmpty())
    }
}
