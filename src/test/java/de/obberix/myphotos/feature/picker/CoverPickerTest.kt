/*
 * Checks cover pickers: a photo picked from an album's, an event's or a person's picker becomes
 * the cover on the server and on the screen the picker returns to. Each test registers its own
 * user, seeds photos into an album, an event or a person's faces, and opens that container's
 * detail from the drawer's overview. It then runs the options entry that opens the picker and taps
 * a photo by id. open does the login and entry tap, pickCover runs the picker, and coverShown
 * reads the cover id the detail's view model holds.
 */
package de.obberix.myphotos.feature.picker

import account.model.BaseImage
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import albums.overview.AbstractAlbumViewModel
import app.gridspan.SpanSizeAdapter
import app.res.StringIds
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.faces.FacesViewModel
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer
import albumheader.AbstractAlbumDetailFragment

/**
 * Cover pickers: the album's and event's "Change cover" and the person's photos entry open a picker
 * of the container's photos; the tapped photo becomes the cover on the server and on the screen the picker returns to.
 */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverPickerTest {

    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        /**
         * Shared across instances and incremented by each one, so every test gets a distinct login
         * on the shared server.
         */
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

    private val login = "cora${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    /**
     * Takes the nav host's first child fragment as the screen being shown.
     */
    private fun current() = navHost().childFragmentManager.fragments.first()

    /**
     * Adds photos p1.jpg to pN.jpg, each 40 by 30, whose one-byte content is its index, so the
     * contents differ; the ids come back in that order.
     */
    private fun photos(count: Int) = (1..count).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte()), width = 40, height = 30) }

    /** Logs in through the drawer header, opens the drawer's [overview] and taps the entry named [name]. */
    private fun open(overview: Int, name: String) {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(overview, 0)
        launcher.settle(40)
        val list = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in AppLauncher.visibleTexts(it) }.performClick()
        launcher.settle(40)
    }

    /** Picks the detail's options entry [entry], then taps [photo] in the picker that opens, which must be [picker]. */
    private fun pickCover(entry: Int, picker: Int, photo: String): AbstractAlbumDetailFragment {
        val detail = current() as AbstractAlbumDetailFragment
        // single requires exactly one options entry with that name id, and fails on none or on
        // duplicates.
        detail.getContainerOptions(detail.albumViewModel.optionsMenu).single { it.name == entry }.action()
        launcher.settle(40)
        assertEquals(picker, navHost().navController.currentDestination?.id)
        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val position = (grid.adapter as SpanSizeAdapter).currentList.indexOfFirst { it is BaseImage && it.id == photo }
        // Scrolling first makes sure a view holder exists at the position before it is looked up.
        grid.scrollToPosition(position)
        launcher.settle()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle(40)
        return detail
    }

    /**
     * Reads the cover id from the loaded album, or null before the album has loaded.
     */
    private fun AbstractAlbumDetailFragment.coverShown() = (albumViewModel as AbstractAlbumViewModel).album.value?.coverPhotoId

    /** An album's "Change cover". */
    @Test
    fun aPhotoPickedAsAlbumCoverBecomesItsCover() {
        server.addUser(login, PASSWORD)
        val photoIds = photos(3)
        val album = server.addContainer(login, "Summer trip", photoIds = photoIds)
        open(R.id.remoteAlbumOverviewFragment, "Summer trip")

        // Picks the third photo; the server, the destination and the detail's view model must all
        // then agree on it.
        val detail = pickCover(StringIds.menuOpenAlbum, R.id.albumPageDestination, photoIds[2])
        AppLauncher.screenshot(activity.window.decorView, File("target/album-cover.png"))

        assertEquals(photoIds[2], server.containerCover(album))
        assertEquals(R.id.remoteAlbumDetailFragment, navHost().navController.currentDestination?.id)
        assertEquals(photoIds[2], detail.coverShown())
    }

    /** An event's "Change cover". */
    @Test
    fun aPhotoPickedAsEventCoverBecomesItsCover() {
        server.addUser(login, PASSWORD)
        val photoIds = photos(3)
        val event = server.addContainer(login, "Summer trip", kind = "event", photoIds = photoIds)
        open(R.id.remoteEventOverviewFragment, "Summer trip")

        // Picks the second of the event's three photos.
        val detail = pickCover(StringIds.eventPhotos, R.id.eventPhotosDestination, photoIds[1])

        assertEquals(photoIds[1], server.containerCover(event))
        assertEquals(R.id.remoteEventDetailFragment, navHost().navController.currentDestination?.id)
        assertEquals(photoIds[1], detail.coverShown())
    }

    /** A person's photos entry; the faces overview shows the new cover when it shows again. */
    @Test
    fun aPhotoPickedAsPersonCoverBecomesTheirCover() {
        server.addUser(login, PASSWORD)
        server.enableRecognition(login)
        // onEach adds a face named Anna to both photos and keeps the list of photo ids.
        val anna = photos(2).onEach { server.addFace(it, 1, 1, 10, 10, person = "Anna") }
        open(R.id.facesOverviewFragment, "Anna")

        pickCover(StringIds.personPhotos, R.id.facesCoverPicker, anna[1])

        // The person's id is looked up on the server only after the pick.
        val person = server.clusterId(login, "Anna")
        assertEquals(anna[1], server.clusterCover(person))
        assertEquals(R.id.facesDetailFragment, navHost().navController.currentDestination?.id)
        // Going back leads to the faces overview, whose view model, taken with the activity's
        // factory, must list the person with the new cover.
        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle(40)
        val overview = ViewModelProvider(activity, activity.viewModelFactory)[FacesViewModel::class.java]
        assertEquals(anna[1], overview.projects.single { it.id == person }.coverPhotoId)
    }
}
