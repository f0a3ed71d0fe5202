/*
 * Robolectric tests cover the album detail screen. Each test seeds a user, photos and containers
 * on the class's shared server, then openAlbum launches the app, logs in, opens the album list
 * through the drawer's menu and clicks the row whose visible texts contain the album name. The
 * helpers treat the nav host's first child fragment as the current screen, and gridItems maps the
 * grid's attached rows through the adapter to their items. Tests drive the detail fragment partly
 * through views and partly through its view models and methods, then compare the result with the
 * server's state, the grid or SettingsStore.
 */
package de.obberix.myphotos.feature.album

import account.model.BaseImage
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.albums.ui.AddToContainerViewModel
import app.albums.ui.RemoteSelectionDialog
import app.lightbox.LightBoxViewModel
import app.res.StringIds
import app.settings2.SettingsStore
import app.sort.SortMode
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.album.remote.detail.RemoteAlbumDetailFragment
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
 * Album detail: an album tapped in the drawer's album list opens its grid, which
 * shows the album's header and photos as the stand-in server holds them.
 */
@RunWith(ManifestStartRunner::class)
class AlbumDetailTest {

    companion object {
        private const val PASSWORD = "secret-password"
        /**
         * One server serves every test in the class; each test's login keeps its data apart.
         */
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
     * JUnit creates a new instance for each test, so the counter gives each test its own user,
     * e.g. ada1, then ada2.
     */
    private val login = "ada${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    /** Logs in through the drawer header, opens the drawer's album list and taps the album named [name]. */
    private fun openAlbum(name: String) {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        // performIdentifierAction runs the menu item as if it were selected in the drawer.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.remoteAlbumOverviewFragment, 0)
        launcher.settle(40)
        // Only the rows the RecyclerView has laid out are searched, so the album must be among the
        // visible rows.
        val list = navHost().childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { name in AppLauncher.visibleTexts(it) }
            .performClick()
        launcher.settle(40)
    }

    /**
     * The cast throws ClassCastException if the current screen is not the detail fragment.
     */
    private fun detail() = navHost().childFragmentManager.fragments.first() as RemoteAlbumDetailFragment

    /**
     * Each photo gets a one-byte content from its index; the ids come back in order.
     */
    private fun photos(count: Int) = (1..count).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte())) }

    private fun gridItems(): List<Any> {
        val grid = navHost().childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only the attached children are read, each through its bindingAdapterPosition; items that
        // are not photos are filtered out by the callers.
        return (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
            .map { (grid.adapter as app.gridspan.SpanSizeAdapter).getItemAt(it.bindingAdapterPosition) }
    }

    @Test
    fun tappingAnAlbumOfTheListShowsItsHeaderAndPhotos() {
        server.addUser(login, PASSWORD)
        val photoIds = photos(3)
        // This photo is outside the album; the grid and the lightbox must not include it.
        server.addPhoto(login, "other.jpg", byteArrayOf(9))
        server.addContainer(login, "Summer trip", photoIds = photoIds)

        openAlbum("Summer trip")

        assertEquals(R.id.remoteAlbumDetailFragment, navHost().navController.currentDestination?.id)
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), "Summer trip" in texts)
        assertTrue(texts.toString(), "3 photos" in texts)
        // The sets are compared, so the check ignores the order of the grid.
        assertEquals(photoIds.toSet(), gridItems().filterIsInstance<BaseImage>().map { it.id }.toSet())

        // A photo of the grid opens in the lightbox.
        val grid = detail().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<View>(R.id.mediaThumbnail) != null }
            .findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle()
        // The lightbox view model comes from the activity's store, so the grid's click and this
        // read share state.
        val lightbox = ViewModelProvider(activity, activity.viewModelFactory)[LightBoxViewModel::class.java]
        assertTrue(lightbox.state.value!!.isVisible)
        // The count is 3, the album's photos only, and not all 4 of the user's photos.
        assertEquals(3, lightbox.state.value!!.mediaItems.size)
    }

    @Test
    fun renamingTheAlbumFromItsOptionsReachesTheServerAndTheHeader() {
        server.addUser(login, PASSWORD)
        server.addContainer(login, "Summer trip", photoIds = photos(1))
        openAlbum("Summer trip")

        val detail = detail()
        // Exactly one option must carry the rename name, because single throws on zero or several;
        // its action is invoked directly.
        detail.getContainerOptions(detail.albumViewModel.optionsMenu).single { it.name == StringIds.menuRenameAlbum }.action()
        launcher.settle()
        val sheet = detail.childFragmentManager.findFragmentByTag("AlbumRenameDialog")!!.requireView()
        sheet.findViewById<EditText>(R.id.inputField).setText("Winter trip")
        sheet.findViewById<View>(R.id.actionButton).performClick()
        launcher.settle(40)

        // albumNames lists all of the user's albums; the renamed one is the only one.
        assertEquals(listOf("Winter trip"), server.albumNames(login))
        assertTrue("Winter trip" in AppLauncher.visibleTexts(activity.window.decorView))
    }

    @Test
    fun removingSelectedPhotosTakesThemOutOfTheAlbumAndTheGrid() {
        server.addUser(login, PASSWORD)
        val photoIds = photos(3)
        val id = server.addContainer(login, "Summer trip", photoIds = photoIds)
        openAlbum("Summer trip")

        val detail = detail()
        // The selection view model is read from the activity's store under the "key_album" key;
        // only the first photo is put into the selection.
        val selection = ViewModelProvider(activity, activity.viewModelFactory)["key_album", AddToContainerViewModel::class.java]
        selection.replaceSelection(detail.albumViewModel.visibleItems.value!!.filter { it.id == photoIds[0] }.toSet())
        detail.onMediaActionRequested()
        launcher.settle()
        // The click goes to the dialog's title view.
        detail.childFragmentManager.findFragmentByTag("RemoveDialog")!!.requireView().findViewById<View>(R.id.remove_dialog_title).performClick()
        launcher.settle(40)

        // The server keeps the other two photos in their order.
        assertEquals(photoIds.drop(1), server.albumPhotoIds(id))
        assertEquals(photoIds.drop(1).toSet(), gridItems().filterIsInstance<BaseImage>().map { it.id }.toSet())
    }

    /** From the album: two selected photos go into the album whose row is tapped in the "add to" sheet, which then closes. */
    @Test
    fun selectedPhotosAreAddedToTheAlbumPickedInTheSheet() {
        server.addUser(login, PASSWORD)
        val photoIds = photos(2)
        server.addContainer(login, "Summer trip", photoIds = photoIds)
        // The second album starts empty, so after the add it must hold exactly the two photos.
        val other = server.addContainer(login, "Winter trip")
        openAlbum("Summer trip")

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_album_select, 0)
        launcher.settle()
        val grid = detail().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<View>(R.id.mediaThumbnail) }.forEach { it.performClick(); launcher.settle() }
        activity.findViewById<View>(R.id.menu_album_edit).performClick()
        launcher.settle(40)
        // A lambda re-reads the fragments each time, so the same check can later confirm that the
        // sheet closed.
        val sheets = { detail().childFragmentManager.fragments.filterIsInstance<RemoteSelectionDialog>() }
        AppLauncher.tapComposeText(sheets().single().requireView().findViewById(R.id.compose), "Winter trip")
        launcher.settle(40)

        assertEquals(photoIds.toSet(), server.albumPhotoIds(other).toSet())
        assertEquals(emptyList<Any>(), sheets())
    }

    @Test
    fun sortingTheGridByNameOrdersThePhotosAndIsKeptForTheNextAlbum() {
        server.addUser(login, PASSWORD)
        // Files b, c and a get bytes 0, 1 and 2; Z_TO_A must order them c, b, a.
        val ids = listOf("b.jpg", "c.jpg", "a.jpg").mapIndexed { i, name -> server.addPhoto(login, name, byteArrayOf(i.toByte())) }
        server.addContainer(login, "Summer trip", photoIds = ids)
        openAlbum("Summer trip")

        detail().albumViewModel.changeSorting(SortMode.Z_TO_A)
        launcher.settle()

        assertEquals(listOf("c.jpg", "b.jpg", "a.jpg"), gridItems().filterIsInstance<BaseImage>().map { it.filename })
        // The sort is stored as the enum's name and read back through a new SettingsStore.
        assertEquals("Z_TO_A", SettingsStore(activity).sortAlbumDetails)
    }

    @Test
    fun aBlankNameIsNotSentToTheServer() {
        server.addUser(login, PASSWORD)
        val id = server.addContainer(login, "Summer trip", photoIds = photos(1))
        openAlbum("Summer trip")

        val detail = detail()
        detail.getContainerOptions(detail.albumViewModel.optionsMenu).single { it.name == StringIds.menuRenameAlbum }.action()
        launcher.settle()
        val sheet = detail.childFragmentManager.findFragmentByTag("AlbumRenameDialog")!!.requireView()
        // A name made only of spaces counts as blank.
        sheet.findViewById<EditText>(R.id.inputField).setText("  ")
        sheet.findViewById<View>(R.id.actionButton).performClick()
        launcher.settle()

        assertEquals(listOf("Summer trip"), server.albumNames(login))
        // No PUT whose path contains the album id was sent.
        assertTrue(server.calls.none { it.method == "PUT" && id in it.path })
    }
}
