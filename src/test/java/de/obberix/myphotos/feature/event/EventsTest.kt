/*
 * Exercises the drawer's event overview of a logged-in app against a PhotoCloudServer the class
 * shares. It covers listing, the sort sheet, the linked tab, and creating, deleting and
 * downloading events. openEvents launches, logs in and opens the drawer item. overview and
 * viewModel are getters, so each read finds the current primary fragment and the activity-scoped
 * AlbumsViewModel. downloadTrip starts DownloadTransferService itself with the intents the app
 * sent, runs the workers tagged download_transfer_service, and reads back the images saved in
 * MediaStore.
 */
package de.obberix.myphotos.feature.event

import account.model.Album
import albums.overview.AlbumsViewModel
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.albums.ui.CreateEmptyEventDialog
import app.auth.errors.ErrorType
import app.recycler.DefaultAdapter
import app.transfer.ErrorCode
import app.transfer.UploadState
import app.res.ResIdsGroupTwo
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.event.remote.overview.RemoteEventOverviewFragment
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import photocloud.PhotoCloudServer

/** Online events: the drawer's event overview after a login through the app, against the stand-in server. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventsTest {

    companion object {
        private const val PASSWORD = "secret-password"
        /**
         * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        private const val DAY = 24 * 60 * 60 * 1000L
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

    private val login = "eva${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun photos(count: Int) = (1..count).map { server.addPhoto(login, "p$it.jpg", byteArrayOf(it.toByte())) }

    /** Logs in through the drawer header's login screen, then opens the drawer's events item. */
    private fun openEvents() {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.remoteEventOverviewFragment, 0)
        launcher.settle(40)
    }

    private val overview get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment as RemoteEventOverviewFragment

    private val viewModel get() = ViewModelProvider(activity, activity.viewModelFactory)[AlbumsViewModel::class.java]

    /**
     * Reads the adapter's current list, not the drawn rows, and keeps the album names in list
     * order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun shownNames() = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as DefaultAdapter<Any>).currentList
        .filterIsInstance<Album>().map { it.name }

    private fun texts(fragment: androidx.fragment.app.Fragment = overview) = AppLauncher.visibleTexts(fragment.requireView())

    /** Taps the text [label] in the sheet shown under [tag] of the overview. */
    private fun tapInSheet(tag: String, label: String) {
        val sheet = overview.childFragmentManager.findFragmentByTag(tag) as DialogFragment
        // A depth-first search for a TextView whose text equals label exactly; the first hit in
        // child order wins.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == label -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The !! throws when the sheet has no such label.
        find(sheet.requireView())!!.performClick()
        launcher.settle()
    }

    @Test
    fun theDrawerListsTheServersEventsAndTheSortSheetReordersThem() {
        server.addUser(login, PASSWORD)
        server.addContainer(login, "Alps", kind = "event", photoIds = photos(1))
        server.addContainer(login, "Zoo", kind = "event", photoIds = photos(2))
        openEvents()
        AppLauncher.screenshot(activity.window.decorView, File("target/event-overview.png"))

        assertEquals(R.id.remoteEventOverviewFragment, NavHostFragment.findNavController(overview).currentDestination?.id)
        // Zoo, which has two photos and was added later, comes before Alps by default.
        assertEquals(listOf("Zoo", "Alps"), shownNames())
        assertTrue("Zoo" in texts())
        // On this screen the toolbar's shareAction item is titled "Create".
        assertEquals("Create", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.shareAction).title)

        overview.onEditSelected()
        launcher.settle()
        (overview.childFragmentManager.findFragmentByTag("eventOverviewFilterDialog") as DialogFragment)
            .requireView().findViewById<View>(ResIdsGroupTwo.p6).performClick()
        launcher.settle()
        // After the option under ResIdsGroupTwo.p6 is clicked, the list runs A to Z and the
        // settings hold "A_TO_Z".
        assertEquals(listOf("Alps", "Zoo"), shownNames())
        assertEquals("A_TO_Z", app.settings2.SettingsStore(activity).sortEventOverview)
    }

    @Test
    fun theLinkedTabLeavesOutOwnEvents() {
        server.addUser(login, PASSWORD)
        server.addContainer(login, "Mine", kind = "event", photoIds = photos(1))
        openEvents()

        // Tab index 2 is the linked tab. It leaves out the user's own event and shows the
        // empty-linked text.
        activity.findViewById<TabLayout>(R.id.tabBar).getTabAt(2)!!.select()
        launcher.settle()

        assertEquals(emptyList<String>(), shownNames())
        assertTrue(activity.getString(R.string.event_overview_no_linked) in texts())
    }

    @Test
    fun aCreatedEventReachesTheServerAndTheOverview() {
        server.addUser(login, PASSWORD)
        openEvents()
        assertTrue(activity.getString(R.string.event_create) in texts())

        // 10 and 12 days in ms give 864,000,000 and 1,036,800,000, which the server must hold as
        // the event's range.
        viewModel.createEvent("Summer", 10 * DAY, 12 * DAY)
        launcher.settle()

        assertEquals(listOf("Summer"), shownNames())
        val id = (viewModel.overviewItems.value!!.single() as Album).id
        assertEquals(10 * DAY..12 * DAY, server.eventRange(id))
    }

    @Test
    fun theCreateSheetAsksForANameBeforeItCreatesAnything() {
        server.addUser(login, PASSWORD)
        openEvents()

        activity.findViewById<View>(R.id.actionButton).performClick()
        launcher.settle()
        (overview.childFragmentManager.findFragmentByTag("CreateEmptyEventDialog") as CreateEmptyEventDialog).onCreateClicked()
        launcher.settle()

        // The missing name is reported as REQUIRE_NAME, and nothing is listed.
        assertEquals(ErrorType.REQUIRE_NAME, viewModel.getErrorState.value?.peekContent)
        assertEquals(emptyList<String>(), shownNames())
    }

    @Test
    fun anEventEndingBeforeItStartsIsReportedAndNotCreated() {
        server.addUser(login, PASSWORD)
        openEvents()

        // An end of 10 days before a start of 12 days is refused by the server and reported as
        // UNKNOWN.
        viewModel.createEvent("Backwards", 12 * DAY, 10 * DAY)
        launcher.settle()

        assertEquals(ErrorType.UNKNOWN, viewModel.getErrorState.value?.peekContent)
        assertEquals(emptyList<String>(), shownNames())
    }

    @Test
    fun theMenusDeleteSheetMovesTheEventToTheTrashBin() {
        server.addUser(login, PASSWORD)
        val id = server.addContainer(login, "Old", kind = "event", photoIds = photos(1))
        openEvents()

        // The path is the menu button, then the overflow sheet's delete label, then the delete
        // sheet's titleText as confirmation.
        activity.findViewById<View>(R.id.menuButton).performClick()
        launcher.settle()
        tapInSheet("OverflowMenuDialog", activity.getString(R.string.event_delete))
        overview.childFragmentManager.findFragmentByTag("AlbumDeleteDialog")!!.requireView().findViewById<View>(R.id.titleText).performClick()
        launcher.settle(40)

        assertEquals(listOf(id), server.trashed(login))
        assertEquals(emptyList<String>(), shownNames())
    }

    /**
     * Downloads the event "Trip" of two photos from its row menu, checks that both are queued and the download
     * service started, then runs what Android runs: that service and its workers. Returns the pictures on the device.
     */
    private fun downloadTrip(): List<ByteArray> {
        server.addUser(login, PASSWORD)
        server.addContainer(login, "Trip", kind = "event", photoIds = photos(2))
        openEvents()

        activity.findViewById<View>(R.id.menuButton).performClick()
        launcher.settle()
        tapInSheet("OverflowMenuDialog", activity.getString(R.string.event_download))

        // Drains every recorded service start and keeps those for DownloadTransferService.
        val started = generateSequence { shadowOf(activity.application).nextStartedService }
            .filter { it.component?.className == DownloadTransferService::class.java.name }.toList()
        // Only START intents are replayed on the service below.
        val starts = started.filter { it.action == DownloadTransferService.ServiceAction.START.toString() }
        assertTrue(starts.isNotEmpty())
        assertEquals(2, transfers().size)

        // What installing the app grants.
        shadowOf(activity.application).grantPermissions(
            android.Manifest.permission.FOREGROUND_SERVICE, android.Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        // The service is built from the first START intent and created once. Each START then runs
        // through startCommand with start ids 1, 2, and so on.
        val service = org.robolectric.Robolectric.buildService(DownloadTransferService::class.java, starts.first()).create()
        starts.forEachIndexed { i, it -> service.withIntent(it).startCommand(0, i + 1) }
        val images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Lists every row of MediaStore's external images and reads each file's bytes.
        fun saved(): List<ByteArray> = activity.contentResolver.query(images, arrayOf(android.provider.BaseColumns._ID), null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        }.map { id -> activity.contentResolver.openInputStream(android.content.ContentUris.withAppendedId(images, id))!!.use { it.readBytes() } }
        // Up to 40 rounds, each running the work enqueued under the tag and then settling, but
        // only while fewer than two images are saved.
        repeat(40) { if (saved().size < 2) { launcher.runEnqueuedWork("download_transfer_service"); launcher.settle(5) } }
        // Work still waiting then would write a photo again.
        repeat(5) { launcher.runEnqueuedWork("download_transfer_service"); launcher.settle(5) }
        return saved()
    }

    /**
     * The first list the app's transfer repository emits, which holds all queued transfers.
     */
    private fun transfers() = runBlocking { (launcher.context as MainApplication).transferRepository.getAll().first() }

    /** The menu's download saves the event's photos on the device through the download service and its workers. */
    @Test
    fun theMenusDownloadSavesTheEventsPhotosOnTheDevice() {
        // A device with 4 MB free on its data partition.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        // Each saved file is the single byte its photo was made with, 1 and 2. They are sorted so
        // that the order of saving does not matter.
        assertEquals(listOf(1.toByte(), 2.toByte()), downloadTrip().map { it.single() }.sorted())
        // No work with the tag may be left unfinished once both photos are saved.
        assertEquals(emptyList<Any>(), androidx.work.WorkManager.getInstance(activity).getWorkInfosByTag("download_transfer_service").get()
            .filter { !it.state.isFinished })
    }

    /** The storage check: with no free space the downloads wait as blocked and nothing is written. */
    @Test
    fun withoutFreeSpaceTheDownloadsWaitAndWriteNothing() {
        // The same block count, but with zero free and zero available blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0)
        assertEquals(emptyList<ByteArray>(), downloadTrip())
        // Every transfer ends in one state only: Blocked with DEVICE_NOT_ENOUGH_STORAGE.
        assertEquals(listOf(UploadState.Blocked(ErrorCode.DEVICE_NOT_ENOUGH_STORAGE)), transfers().map { it.state }.distinct())
    }
}
