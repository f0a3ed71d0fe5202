/*
 * Follows a password-protected album share from the owner to whoever opens its link, against a
 * PhotoCloudServer shared by the class. openSharedAlbumLink first seeds an owner with a two-photo
 * album and logs in through the session repository rather than the UI. It shares the album through
 * AlbumSharingViewModel and takes the token from the share URL. It then resolves a view intent for
 * that token, checks that the manifest routes it to MainActivity, builds that activity, and
 * returns the screen on top of its nav host. Tests submit passwords through the screen's dialog
 * and read the dialog, the photo list and the server.
 */
package de.obberix.myphotos.feature.album

import account.model.BaseImage
import album.sharing.ParentSharingFragment
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.gridspan.SpanSizeAdapter
import app.res.StringIds
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.album.remote.detail.RemoteAlbumDetailFragment
import de.obberix.myphotos.feature.album.shared.SharedAlbumDetailFragment
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import photocloud.PhotoCloudServer
import sharing.AlbumSharingViewModel

/**
 * An album shared as a link with a password (through the share sheet's view model)
 * opened by that link: the link starts MainActivity on the shared album screen, whose password
 * dialog takes the share's password.
 */
@RunWith(ManifestStartRunner::class)
class SharedAlbumTest {

    /**
     * Each test instance takes the next number for its login, so the shared server holds one owner
     * per test.
     */
    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // This is set before any activity launches, so the app addresses this server. It is
            // cleared after the class.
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

    /**
     * The owner's album of two photos, shared with the password "guest-pw"; then its link opened as
     * the system hands it to the app. Returns the screen the link opened.
     */
    private fun openSharedAlbumLink(): SharedAlbumDetailFragment {
        server.addUser(login, PASSWORD)
        // Two 400 by 300 photos with timestamps of 1000 and 2000 ms, each holding the single byte
        // of its index.
        val photos = (1..2).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte()), timestamp = it * 1000L, width = 400, height = 300) }
        val album = server.addContainer(login, "Wedding", photoIds = photos)
        // The owner logs in through the session repository before launch, so the activity starts
        // already logged in. The three trailing arguments are passed as null.
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        val owner = launcher.launch().get()
        val sharing = ViewModelProvider(owner, owner.viewModelFactory)[AlbumSharingViewModel::class.java]
        sharing.fetchAlbum(album)
        launcher.settle()
        // The password is switched on and entered before share() is called. The callback is left
        // empty because the test reads shareUrl afterwards.
        sharing.setPasswordChecked(true)
        sharing.setPasswordInput("guest-pw")
        sharing.share { }
        launcher.settle(40)
        // The token is the last path segment of the share URL. shareUrl must be set once the share
        // settles, or the !! throws.
        val token = sharing.shareUrl!!.substringAfterLast('/')

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/share/$token"))
        // Resolving the intent, rather than naming the activity, checks that the manifest's intent
        // filter accepts this link at all.
        val target = launcher.context.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        // The explicit component is added only after that check. The activity starts with the link
        // as its intent data.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link.setClassName(target.packageName, target.name)).setup().get()
        launcher.settle(40)
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        // The screen the link opened is the nav host's primary navigation fragment. The cast
        // throws if the link led anywhere else.
        return host.childFragmentManager.primaryNavigationFragment as SharedAlbumDetailFragment
    }

    /**
     * Returns null when no fragment tagged "passwordDialog" is attached, which is the case once
     * the dialog has closed.
     */
    private fun SharedAlbumDetailFragment.passwordDialog() =
        childFragmentManager.findFragmentByTag("passwordDialog") as ParentSharingFragment?

    private fun ParentSharingFragment.submit(password: String) {
        // Types the password into the dialog's input field and presses its submit button, then
        // settles so the server's answer has arrived before the caller checks.
        requireView().findViewById<TextView>(R.id.inputField).text = password
        requireView().findViewById<TextView>(R.id.submitButton).performClick()
        launcher.settle(40)
    }

    /**
     * Reads the list adapter's current items and keeps only images, so header or other rows do not
     * count.
     */
    private fun SharedAlbumDetailFragment.photos() =
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as SpanSizeAdapter).currentList.filterIsInstance<BaseImage>()

    @Test
    fun theLinkWithTheRightPasswordShowsTheAlbumsPhotos() {
        val screen = openSharedAlbumLink()
        screen.passwordDialog()!!.submit("guest-pw")

        // The right password closes the dialog, and the list then holds both photos.
        assertEquals(null, screen.passwordDialog())
        assertEquals(2, screen.photos().size)
        assertTrue("Wedding" in AppLauncher.visibleTexts(screen.requireView()))
    }

    @Test
    fun theHeadersButtonAddsTheSharedAlbumToTheOwnAlbumsAndOpensIt() {
        val screen = openSharedAlbumLink()
        screen.passwordDialog()!!.submit("guest-pw")
        // Captured before the click, because the screen's view is gone after it navigates on.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        screen.requireView().findViewById<TextView>(R.id.album_header_share).performClick()
        launcher.settle(40)

        // The click leaves the original album plus a copy of the same name on the owner's account.
        // The opened screen's ALBUM_ID names the copy, which holds both photos.
        val opened = screen.parentFragmentManager.primaryNavigationFragment as RemoteAlbumDetailFragment
        val copy = opened.requireArguments().getString("ALBUM_ID")!!
        assertEquals(listOf("Wedding", "Wedding"), server.albumNames(login))
        assertEquals(2, server.albumPhotoIds(copy).size)
        // The shared screen's view is gone, and its list let go of the adapter, which outlives it.
        assertEquals(null, screen.view)
        assertEquals(null, list.adapter)
    }

    @Test
    fun aWrongPasswordIsRefusedAndOpensNothing() {
        val screen = openSharedAlbumLink()
        val dialog = screen.passwordDialog()!!
        dialog.submit("wrong")

        val error = dialog.requireView().findViewById<TextView>(R.id.errorLayout)
        assertTrue(error.isShown)
        assertEquals(screen.getString(StringIds.unauthorized), error.text.toString())
        // After a refused password, the same dialog stays attached and no photo is loaded.
        assertEquals(dialog, screen.passwordDialog())
        assertTrue(screen.photos().isEmpty())
    }
}
