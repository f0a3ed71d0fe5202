package de.obberix.myphotos.feature.album

import album.sharing.LinkSharingViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.errors.LoginError
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer
import sharing.AlbumSharingViewModel

/**
 * Job 41: an album shared as a link with a password (through the share sheet's view model, job 61)
 * opened by that link through the view model the shared album screen and its password dialog use.
 */
@RunWith(ManifestStartRunner::class)
class SharedAlbumTest {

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

    private val login = "mia${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    /** The app started with a logged-in owner whose album of two photos is shared with [sharePassword]; returns the view model that opens links and the link's token. */
    private fun sharedAlbum(sharePassword: String): Pair<LinkSharingViewModel, String> {
        server.addUser(login, PASSWORD)
        val photos = (1..2).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte()), timestamp = it * 1000L) }
        val album = server.addContainer(login, "Wedding", photoIds = photos)
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        val provider = ViewModelProvider(activity, activity.viewModelFactory)
        val sharing = provider[AlbumSharingViewModel::class.java]
        sharing.fetchAlbum(album)
        launcher.settle()
        sharing.setSharingChecked(true)
        sharing.setShareText(sharePassword)
        sharing.share { }
        launcher.settle(40)
        assertEquals(sharePassword, server.sharePassword(album))
        return provider[LinkSharingViewModel::class.java] to sharing.shareUrl!!.substringAfterLast('/')
    }

    @Test
    fun theLinkWithTheRightPasswordShowsTheAlbumsPhotos() {
        val (link, token) = sharedAlbum("guest-pw")
        link.initWithSharingToken(token, "guest-pw")
        launcher.settle(40)

        assertEquals(true, link.unlockedState.value)
        assertEquals("Wedding", link.albumState.value?.name)
        assertEquals(2, link.photosState.apply { observeForever { } }.value?.size)
    }

    @Test
    fun aWrongPasswordIsRefusedAndOpensNothing() {
        val (link, token) = sharedAlbum("guest-pw")
        val before = server.calls.size
        link.initWithSharingToken(token, "wrong")
        launcher.settle(40)

        assertTrue(link.navigationEvent.value is LoginError.Unauthorized)
        assertNotEquals(true, link.unlockedState.value)
        assertTrue(server.calls.drop(before).none { it.path.startsWith("photoAlbums") })
    }
}
