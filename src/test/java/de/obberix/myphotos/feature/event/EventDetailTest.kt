/*
 * Covers the event detail screen. openEvent logs in, opens the drawer's event overview and taps
 * the row whose visible texts contain the event's name. The detail fragment is read as the nav
 * host's first child fragment. Its grid is read through the attached rows' view holders, and its
 * Compose header through the unmerged semantics tree. Editing goes through the options menu's edit
 * entry and the rename sheet, and removal goes through the RemoveFromEventViewModel stored under
 * "key_event" and the remove dialog. Each test then checks the PhotoCloudServer and the screen.
 */
package de.obberix.myphotos.feature.event

import account.model.BaseImage
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.albums.ui.RemoveFromEventViewModel
import app.res.StringIds
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.event.remote.detail.RemoteEventDetailFragment
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/**
 * Event detail: an event tapped in the drawer's event overview opens its
 * grid with the event's name and photos from the stand-in server; editing its name and dates and
 * removing photos from it reach the server and the grid.
 */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventDetailTest {

    /**
     * Each test instance takes the next number for its login, keeping the tests' events apart on
     * the shared server.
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

    private val login = "eda${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    /** Logs in through the drawer header, opens the drawer's events and taps the event named [name]. */
    private fun openEvent(name: String) {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.remoteEventOverviewFragment, 0)
        launcher.settle(40)
        // Only rows the RecyclerView has laid out are searched, and first throws if none shows the
        // name.
        val list = navHost().childFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { name in AppLauncher.visibleTexts(it) }
            .performClick()
        launcher.settle(40)
    }

    /**
     * The cast throws unless the tap navigated to the event detail.
     */
    private fun detail() = navHost().childFragmentManager.fragments.first() as RemoteEventDetailFragment

    private fun photos(count: Int) = (1..count).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte())) }

    /**
     * Only attached rows count. Each holder's bindingAdapterPosition picks its item from the
     * adapter, non-image items are dropped, and ids are returned as a set, so order and header
     * rows do not matter.
     */
    private fun gridPhotoIds(): Set<String> {
        val grid = detail().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
            .map { (grid.adapter as app.gridspan.SpanSizeAdapter).getItemAt(it.bindingAdapterPosition) }
            .filterIsInstance<BaseImage>().map { it.id }.toSet()
    }

    /** The texts the Compose header draws. */
    private fun composeTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> {
            // Walking the unmerged tree means each text node appears on its own, so "3 photos"
            // shows apart from the name.
            fun walk(node: SemanticsNode): List<String> =
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::walk)
            walk(view.semanticsOwner.unmergedRootSemanticsNode)
        }
        is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openEditSheet(): View {
        val detail = detail()
        // single() requires exactly one option named editEvent. Its action opens the sheet found
        // afterwards under "EventRenameDialog".
        detail.getContainerOptions(detail.albumViewModel.optionsMenu).single { it.name == StringIds.editEvent }.action()
        launcher.settle()
        return detail.childFragmentManager.findFragmentByTag("EventRenameDialog")!!.requireView()
    }

    @Test
    fun tappingAnEventOfTheOverviewShowsItsNameAndExactlyItsPhotos() {
        server.addUser(login, PASSWORD)
        val photoIds = photos(3)
        // A photo outside the event, which the grid must not show.
        server.addPhoto(login, "other.jpg", byteArrayOf(9))
        server.addContainer(login, "Summer trip", kind = "event", photoIds = photoIds)

        openEvent("Summer trip")
        AppLauncher.screenshot(activity.window.decorView, java.io.File("target/event-detail.png"))

        assertEquals(R.id.remoteEventDetailFragment, navHost().navController.currentDestination?.id)
        // The grid holds exactly the event's three photos and not other.jpg.
        assertEquals(photoIds.toSet(), gridPhotoIds())
        val header = composeTexts(detail().requireView())
        assertTrue(header.toString(), "Summer trip" in header)
        assertTrue(header.toString(), "3 photos" in header)
    }

    @Test
    fun editingTheEventsNameAndDatesReachesTheServerAndTheHeader() {
        server.addUser(login, PASSWORD)
        val id = server.addContainer(login, "Summer trip", kind = "event", photoIds = photos(2))
        openEvent("Summer trip")

        val sheet = openEditSheet()
        // The date range picker is a Material dialog; its confirmed range goes to the view model.
        detail().albumViewModel.updateSearchRange(1_000_000L..2_000_000L)
        // The range and the new name are both in place before submit is pressed.
        sheet.findViewById<EditText>(R.id.nameEditText).setText("Winter trip")
        sheet.findViewById<View>(R.id.submitButton).performClick()
        launcher.settle(40)

        // The server now stores the new name and the range 1,000,000..2,000,000 ms.
        assertEquals("Winter trip", server.eventName(id))
        assertEquals(1_000_000L..2_000_000L, server.eventRange(id))
        assertTrue("Winter trip" in composeTexts(detail().requireView()))
    }

    @Test
    fun removingSelectedPhotosTakesThemOutOfTheEventAndTheGrid() {
        server.addUser(login, PASSWORD)
        val photoIds = photos(3)
        val id = server.addContainer(login, "Summer trip", kind = "event", photoIds = photoIds)
        openEvent("Summer trip")

        val detail = detail()
        // A keyed lookup in the activity's store, so the selection goes into the instance stored
        // under "key_event".
        val selection = ViewModelProvider(activity, activity.viewModelFactory)["key_event", RemoveFromEventViewModel::class.java]
        // Selects only the first photo, taken from the screen's own visible items.
        selection.replaceSelection(detail.albumViewModel.visibleItems.value!!.filter { it.id == photoIds[0] }.toSet())
        detail.onMediaActionRequested()
        launcher.settle()
        detail.childFragmentManager.findFragmentByTag("RemoveDialog")!!.requireView().findViewById<View>(R.id.remove_dialog_title).performClick()
        launcher.settle(40)

        // The event keeps the other two photos in their order, and the grid drops the removed one.
        assertEquals(photoIds.drop(1), server.eventPhotos(id))
        assertEquals(photoIds.drop(1).toSet(), gridPhotoIds())
    }

    @Test
    fun aBlankNameIsNotSentToTheServer() {
        server.addUser(login, PASSWORD)
        val id = server.addContainer(login, "Summer trip", kind = "event", photoIds = photos(1))
        openEvent("Summer trip")

        val sheet = openEditSheet()
        sheet.findViewById<EditText>(R.id.nameEditText).setText("  ")
        sheet.findViewById<View>(R.id.submitButton).performClick()
        launcher.settle()

        // No PUT naming the event was sent, so the blank name never reached the server.
        assertTrue(server.calls.none { it.method == "PUT" && id in it.path })
    }

    @Test
    fun anEndBeforeTheStartIsRefusedAndTheEventKeepsItsName() {
        server.addUser(login, PASSWORD)
        val id = server.addContainer(login, "Summer trip", kind = "event", photoIds = photos(1))
        openEvent("Summer trip")
        val range = server.eventRange(id)

        val sheet = openEditSheet()
        // LongRange(2_000_000, 1_000_000) ends before it starts.
        detail().albumViewModel.updateSearchRange(LongRange(2_000_000L, 1_000_000L))
        sheet.findViewById<EditText>(R.id.nameEditText).setText("Winter trip")
        sheet.findViewById<View>(R.id.submitButton).performClick()
        launcher.settle(40)

        // The refusal reaches the screen's error handler, which shows it in a snackbar.
        val shown = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertTrue(shown?.text.isNullOrBlank().not())
        // Neither the new name nor the reversed range was stored.
        assertEquals("Summer trip", server.eventName(id))
        assertEquals(range, server.eventRange(id))
    }
}
