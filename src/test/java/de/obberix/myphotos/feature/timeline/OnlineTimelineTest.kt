/*
 * Exercises the online timeline end to end under Robolectric. A class-wide server holds photos
 * dated relative to now; the app logs in and opens the timeline through the navigation menu. Tests
 * then read the BaseImage items in the grid adapter, or act through the RemoteMediaListFragment
 * and the dialogs it hosts as child fragments. openTimeline sets the activity that every lookup
 * helper reads, so it must run first. Actions are followed by settle calls so queued work runs
 * before assertions. Results are checked on the server (photo fields, containers, recorded calls)
 * and in the displayed list.
 */
package de.obberix.myphotos.feature.timeline

import account.model.BaseImage
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.gridspan.SpanSizeAdapter
import androidx.appcompat.widget.Toolbar
import app.albums.ui.RemoteDeleteDialog
import app.date.formatRelativeDateWithDefaults
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.fastscroller.FastScrollerView
import de.obberix.myphotos.feature.timeline.remote.RemoteMediaListFragment
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/** The online timeline, opened from the drawer after logging in through the app, against the stand-in server. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnlineTimelineTest {

    /**
     * Shared by every test in the class: the server runs from the first test to the last, and the
     * counter keeps each test's login unique.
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

    /**
     * A new instance per test increments the counter, so no two tests use the same account on the
     * shared server.
     */
    private val login = "tim${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. Photo timestamps are set back
     * from now by multiples of it.
     */
    private val day = 24 * 60 * 60 * 1000L

    /** Logs in through the drawer header's login screen, then opens the drawer's online timeline. */
    private fun openTimeline() {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.timeline_graph, 0)
        launcher.settle(40)
    }

    /**
     * Id of the nav controller's current destination, or null if there is none.
     */
    private fun destination() =
        (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController.currentDestination?.id

    /**
     * single() fails the test unless the nav host holds exactly one child fragment, and the cast
     * fails unless that fragment is the timeline.
     */
    private fun timeline() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.single() as RemoteMediaListFragment

    /**
     * Keeps only image rows and drops the day headers and any other item types from the adapter's
     * list.
     */
    private fun shownMedia() =
        (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as SpanSizeAdapter).currentList.filterIsInstance<BaseImage>()

    private fun picture(name: String): File = File.createTempFile(name, ".jpg").apply {
        val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun theDrawerOpensTheServersPhotosNewestFirstAndARatingReachesTheServer() {
        server.addUser(login, PASSWORD)
        val now = System.currentTimeMillis()
        // "older" is three days back and "newer" one day back, so newest first means newer, then
        // older.
        val older = server.addPhoto(login, picture("older"), now - 3 * day)
        val newer = server.addPhoto(login, picture("newer"), now - day)
        openTimeline()
        AppLauncher.screenshot(activity.window.decorView, File("target/online-timeline.png"))

        assertEquals(R.id.remote_media_list_fragment, destination())
        assertEquals(listOf(newer, older), shownMedia().map { it.id })

        // Rates through the fragment's callback rather than a tap. After settling, both the
        // server's record and the shown item must carry rating 4.
        timeline().onMediaRated(shownMedia().first(), 4)
        launcher.settle()
        assertEquals(4, server.photo(newer)!!["rating"])
        assertEquals(4, shownMedia().first().metadata.rating)
    }

    @Test
    fun aDragOfTheFastScrollerToTheEndShowsTheOldestPhotosDateInItsBubble() {
        server.addUser(login, PASSWORD)
        val now = System.currentTimeMillis()
        // a photo a day, so that with their day headers the list is long enough for the scroller
        repeat(25) { server.addPhoto(login, picture("day$it"), now - (it + 1) * day) }
        openTimeline()
        // Read after openTimeline has laid the view out; bottom is the scroller's full height in
        // pixels.
        val scroller = timeline().requireView().findViewById<FastScrollerView>(R.id.fastScroller)
        val bottom = scroller.height.toFloat()
        // Feeds the touch events straight into the scroller: a press at the top edge, then two
        // moves to the bottom edge.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to bottom, MotionEvent.ACTION_MOVE to bottom)) {
            scroller.onTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
        }

        // The last image in the list is the oldest of the 25. Its creation time, passed through
        // formatRelativeDateWithDefaults, is the text the bubble must show.
        val oldest = shownMedia().last().metadata.tsCreated.formatRelativeDateWithDefaults(activity)
        assertEquals(oldest, scroller.findViewById<TextView>(R.id.fastScrollerBubble).text.toString())
    }

    /**
     * Clicks, then settles, so the click's effects are in place before the next step.
     */
    private fun tap(view: View) {
        view.performClick()
        launcher.settle()
    }

    /** Selects the photos [ids] from the toolbar's select mode and opens the selection's sheet. */
    private fun openSelectionSheet(vararg ids: String): app.albums.ui.RemoteSelectionDialog {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_select, 0)
        launcher.settle()
        ids.forEach { tap(cell(it).findViewById(R.id.mediaThumbnail)) }
        tap(activity.findViewById(R.id.action_sort))
        launcher.settle(40)
        return timeline().childFragmentManager.fragments.filterIsInstance<app.albums.ui.RemoteSelectionDialog>().single()
    }

    /** The grid cell that shows the online photo [id]. */
    private fun cell(id: String): View {
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // indexOfFirst gives -1 when the id is not in the list. findViewHolderForAdapterPosition
        // then returns null and the !! fails. The same happens when the cell exists but is not
        // bound.
        val position = (grid.adapter as SpanSizeAdapter).currentList.indexOfFirst { it is BaseImage && it.id == id }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun selectedPhotosAreDeletedOnTheServerAndLeaveTheTimeline() {
        server.addUser(login, PASSWORD)
        val now = System.currentTimeMillis()
        val kept = server.addPhoto(login, picture("kept"), now - 2 * day)
        val deleted = server.addPhoto(login, picture("deleted"), now - day)
        openTimeline()

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_select, 0)
        launcher.settle()
        // Only the newer photo is selected; "kept" stays unselected.
        tap(cell(deleted).findViewById(R.id.mediaThumbnail))
        tap(activity.findViewById(R.id.action_photo_options))
        // The photo-options item shows a RemoteDeleteDialog as a child of the timeline. Tapping
        // its labelView is the step that leads to the deletion checked below.
        val dialog = timeline().childFragmentManager.fragments.filterIsInstance<RemoteDeleteDialog>().single()
        tap(dialog.requireView().findViewById(R.id.labelView))
        launcher.settle(40)

        // The deleted photo gets a trashTs on the server while the other photo has none, and only
        // the kept photo stays in the list.
        assertNotNull(server.photo(deleted)!!["trashTs"])
        assertNull(server.photo(kept)!!["trashTs"])
        assertEquals(listOf(kept), shownMedia().map { it.id })
    }

    /** Selected online photos go into the album whose row is tapped in the "add to" sheet, which then closes. */
    @Test
    fun selectedPhotosAreAddedToTheAlbumPickedInTheSheet() {
        server.addUser(login, PASSWORD)
        val now = System.currentTimeMillis()
        val other = server.addPhoto(login, picture("other"), now - 2 * day)
        val picked = server.addPhoto(login, picture("picked"), now - day)
        val album = server.addContainer(login, "Summer trip")
        openTimeline()

        // A lambda, so each call re-reads the child fragments. It must come back empty once the
        // album's row has been tapped.
        val sheets = { timeline().childFragmentManager.fragments.filterIsInstance<app.albums.ui.RemoteSelectionDialog>() }
        // Taps the text "Summer trip" inside the sheet's Compose view, with both photos selected.
        AppLauncher.tapComposeText(openSelectionSheet(picked, other).requireView().findViewById(R.id.compose), "Summer trip")
        launcher.settle(40)

        // Compared as sets, so the order in which the server stores the ids does not matter.
        assertEquals(setOf(picked, other), server.containerPhotoIds(album).toSet())
        assertEquals(emptyList<Any>(), sheets())
        assertEquals(R.id.remote_media_list_fragment, destination())
    }

    /** New album: the sheet's create dialog (Compose; its "create" button's call) makes the album on the server with the selection. */
    @Test
    fun selectedPhotosGoIntoANewAlbumCreatedFromTheSheet() {
        server.addUser(login, PASSWORD)
        val picked = server.addPhoto(login, picture("picked"), System.currentTimeMillis() - day)
        openTimeline()

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_select, 0)
        launcher.settle()
        tap(cell(picked).findViewById(R.id.mediaThumbnail))
        tap(activity.findViewById(R.id.action_sort))
        val sheet = timeline().childFragmentManager.fragments.filterIsInstance<app.albums.ui.RemoteSelectionDialog>().single()
        // Calls the sheet's view model directly instead of tapping the dialog's button.
        sheet.viewModel.createAlbum("Beach")
        launcher.settle(40)

        assertEquals(listOf("Beach"), server.albumNames(login))
        // The server is shared by this class's tests, so this test's call is the last one.
        val added = server.calls.last { it.method == "POST" && it.path.startsWith("photoAlbums/") && it.path.endsWith("/photos") }
        // The path has the form photoAlbums/{id}/photos, so its second segment is the new album's
        // id. That album's photos must be exactly the picked one.
        assertEquals(listOf(picked), server.containerPhotoIds(added.path.split('/')[1]))
    }

    /** New event, typed into the sheet's event dialog: when the server refuses it, the dialog and the sheet stay open. */
    @Test
    fun aNewEventTheServerRefusesLeavesItsDialogAndTheSheetOpen() {
        server.addUser(login, PASSWORD)
        val picked = server.addPhoto(login, picture("picked"), System.currentTimeMillis() - day)
        val other = server.addPhoto(login, picture("other"), System.currentTimeMillis() - 2 * day)
        openTimeline()

        // Both photos for the event; one of them goes to the trash meanwhile (from another device), so the server refuses it.
        val eventSheet = openSelectionSheet(picked, other)
        // Taps the sheet's event-adding entry, shown with a "+ " prefix. Exactly one
        // CreateEventDialog must then be a child of the sheet.
        AppLauncher.tapComposeText(eventSheet.requireView().findViewById(R.id.compose), "+ " + activity.getString(app.res.StringIds.EVENT_ADDING_TEXT))
        launcher.settle()
        val eventDialogs = { eventSheet.childFragmentManager.fragments.filterIsInstance<app.albums.ui.CreateEventDialog>() }
        assertEquals(1, eventDialogs().size)
        server.trashPhoto(other)
        // The dialog's "create" button's call (its Compose sheet is a window of its own), with the name typed in.
        eventSheet.viewModel.createEvent("Picnic", System.currentTimeMillis() - 2 * day, System.currentTimeMillis() - day)
        launcher.settle(40)

        // After the refusal, the same sheet instance must still be the timeline's only selection
        // dialog, with its event dialog still open.
        assertEquals(listOf(eventSheet), timeline().childFragmentManager.fragments.filterIsInstance<app.albums.ui.RemoteSelectionDialog>())
        assertEquals(1, eventDialogs().size)
    }

    /** A year chosen in the filter sheet leaves only that year's photos in the timeline (POST photos/search/filter). */
    @Test
    fun aYearChosenInTheFilterSheetLeavesOnlyItsPhotos() {
        server.addUser(login, PASSWORD)
        // Two photos from different years; only the earlier one's year chip is tapped below.
        val earlier = server.addPhoto(login, picture("earlier"), java.time.Instant.parse("2023-06-01T12:00:00Z").toEpochMilli())
        server.addPhoto(login, picture("later"), java.time.Instant.parse("2024-06-01T12:00:00Z").toEpochMilli())
        openTimeline()

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_filter, 0)
        launcher.settle()
        // Found by the tag "remoteFilterDialog"; the !! fails if the filter sheet was not shown
        // under that tag.
        val sheet = timeline().childFragmentManager.findFragmentByTag("remoteFilterDialog")!!.requireView()
        // Walks the sheet's view tree depth-first and collects every Chip, including chips inside
        // nested view groups.
        fun chips(view: View): List<com.google.android.material.chip.Chip> = when (view) {
            is com.google.android.material.chip.Chip -> listOf(view)
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { chips(view.getChildAt(it)) }
            else -> emptyList()
        }
        // single() fails unless exactly one chip reads "2023".
        tap(chips(sheet).single { it.text == "2023" })
        launcher.settle(40)

        assertEquals(listOf(earlier), shownMedia().map { it.id })
        // Besides the shorter list, the server must have recorded a POST to photos/search/filter.
        assertTrue(server.calls.any { it.method == "POST" && it.path == "photos/search/filter" })
    }
}
