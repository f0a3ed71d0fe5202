/*
 * Drives the album overview of a logged-in app against a PhotoCloudServer that runs for the whole
 * class. Each test calls start(), which registers a fresh user on the server, launches
 * MainActivity, logs in, and fetches RemoteAlbumOverviewViewModel from the activity's store with
 * the app's own factory. Tests then seed albums and photos directly on the server and call
 * refreshAlbums or another view-model action. They settle the launcher before they read
 * overviewItems or query the server again.
 */
package de.obberix.myphotos.feature.album

import account.model.Album
import albums.overview.RemoteAlbumOverviewViewModel
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.auth.errors.ErrorType
import app.delete.dialog.AlbumDeleteDialog
import app.sort.SortMode
import app.ui.profile.FilterType
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import photocloud.PhotoCloudServer

/**
 * Albums: the album overview's view model as the app makes it (activity-scoped, from the
 * app's factory) after a login through the drawer header, against the stand-in server.
 */
@RunWith(ManifestStartRunner::class)
class AlbumsTest {

    /**
     * One server and one counter serve every test of the class. JUnit makes a new instance for
     * each test method, so each instance's login initializer increments users and gets its own
     * account (ina1, ina2, ...). This keeps the tests' data apart on the shared server.
     */
    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // This is set before any test launches the app, so the app's requests go to this
            // server. The AfterClass step clears it again.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    private val login = "ina${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    private lateinit var viewModel: RemoteAlbumOverviewViewModel

    /** The app started and the user logged in through the drawer header's login screen. */
    private fun start() {
        server.addUser(login, PASSWORD)
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        // This runs only after the login, so the view model comes from an already logged-in
        // activity. Activity scope plus the activity's viewModelFactory give the instance stored
        // for this activity.
        viewModel = ViewModelProvider(activity, activity.viewModelFactory)[RemoteAlbumOverviewViewModel::class.java]
    }

    /**
     * Albums appear by name, and any other overview item appears by its class's simple name, which
     * is where entries like "AllFilter" or "LinkedFilter" come from. A null list maps to an empty
     * list.
     */
    private fun names(): List<String?> = viewModel.overviewItems.value.orEmpty().map { (it as? Album)?.name ?: it::class.simpleName }

    /**
     * Adds count photos named p1.jpg to pN.jpg, each holding the single byte of its index, and
     * returns their server ids. An album built from them therefore holds exactly count photos.
     */
    private fun photos(count: Int) = (1..count).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte())) }

    @Test
    fun theOverviewListsTheServersAlbumsSortedWithDashedNamesLastAndFiltersByTab() {
        start()
        server.addContainer(login, "One", photoIds = photos(1))
        server.addContainer(login, "Three", photoIds = photos(3))
        server.addContainer(login, "a-b", photoIds = photos(5))

        viewModel.refreshAlbums()
        launcher.settle()
        // Sorting by element count puts the albums of 3 and 1 photos in descending order. "a-b"
        // still goes last even though it holds 5 photos, because of the dash in its name.
        viewModel.changeSorting(SortMode.ELEMENT_COUNT)

        assertEquals(listOf("Three", "One", "a-b"), names())
        viewModel.applyFilterType(FilterType.LINKED)
        launcher.settle()
        // The user has no linked albums, so the linked tab leaves only its own filter entry.
        assertEquals(listOf("LinkedFilter"), names())
    }

    @Test
    fun aCreatedAlbumReachesTheServerAndTheOverview() {
        start()
        viewModel.refreshAlbums()
        launcher.settle()
        // With no albums, the overview holds just the "All" filter entry and no album.
        assertEquals(listOf("AllFilter"), names())

        viewModel.createAlbum("Holiday")
        launcher.settle()

        assertEquals(listOf("Holiday"), server.albumNames(login))
        assertEquals(listOf("Holiday"), names())

        // Opening the overview again reloads it, as its fragment's view does.
        server.addContainer(login, "Trip", photoIds = photos(1))
        viewModel.refreshAlbums()
        launcher.settle()
        // Compared as sets, since only membership is checked here and not order.
        assertEquals(setOf("Holiday", "Trip"), names().toSet())
    }

    @Test
    fun anAlbumTheServerRefusesIsReportedAndNotCreated() {
        start()
        viewModel.createAlbum(" ")
        launcher.settle()

        // The server refuses a blank name. The view model reports this as UNKNOWN and no album is
        // stored.
        assertEquals(ErrorType.UNKNOWN, viewModel.errorState.value?.peekContent)
        assertTrue(server.albumNames(login).isEmpty())
    }

    @Test
    fun theDeleteSheetMovesTheAlbumToTheTrashBin() {
        start()
        val id = server.addContainer(login, "Old", photoIds = photos(1))
        viewModel.refreshAlbums()
        launcher.settle()
        val album = viewModel.overviewItems.value!!.single() as Album
        // Collects each non-null album the delete result carries. The observer is registered
        // before the sheet is shown, so no result is missed.
        val deleted = mutableListOf<Album>()
        // While the request runs the result carries no album (as the overview's nullable-result observer expects).
        viewModel.deleteAlbumResult.observe(activity) { event -> (event.peekContent as Album?)?.let { deleted += it } }

        AlbumDeleteDialog(album).showDialog(activity.supportFragmentManager)
        launcher.settle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("AlbumDeleteDialog") as AlbumDeleteDialog
        // A click on the sheet's titleText is what confirms the deletion here.
        sheet.requireView().findViewById<View>(R.id.titleText).performClick()
        launcher.settle()

        assertEquals(listOf(id), server.trashed(login))
        assertEquals(listOf(album), deleted)
    }

    @Test
    fun downloadingAnAlbumQueuesItsPhotosAndStartsTheDownloadService() {
        start()
        server.addContainer(login, "Trip", photoIds = photos(2))
        viewModel.refreshAlbums()
        launcher.settle()

        viewModel.downloadAlbum(viewModel.overviewItems.value!!.single() as Album)
        launcher.settle()

        // Drains Robolectric's record of started services until nextStartedService returns null,
        // keeping each one's class name.
        val started = generateSequence { shadowOf(activity.application).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(DownloadTransferService::class.java.name in started)
        val queued = runBlocking { (launcher.context as MainApplication).transferRepository.getAll().first() }
        // One queued transfer per photo of the album, so two.
        assertEquals(2, queued.size)
    }
}
