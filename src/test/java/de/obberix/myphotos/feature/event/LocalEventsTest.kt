/*
 * Drives the app end to end under Robolectric. It seeds the device's media with geotagged JPEGs,
 * opens the drawer's local events list and checks how the photos are grouped and titled, then
 * follows one event into its photo grid and the upload sheet until the server holds those photos
 * as a named event. One server lives in the companion for the whole class, while JUnit builds a
 * fresh test instance, launcher and activity for each test. Pictures, places, users and settings
 * must be added before launch(), and each tap is followed by settle so posted work and navigation
 * finish before the next assertion.
 */
package de.obberix.myphotos.feature.event

import account.model.BaseImage
import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import app.settings2.SettingsStore
import app.upload2.MediaUploadViewModel
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.event2.EventHeaderItem
import app.event2.EventItem
import app.event2.MediaItem
import app.gridspan.SpanSizeAdapter
import app.upload2.LocalUploadFragment
import app.url.ApiBaseUrl
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import com.google.android.material.tabs.TabLayout
import de.obberix.myphotos.feature.event.local.LocalEventDetailFragment
import de.obberix.myphotos.feature.event.local.LocalEventListFragment
import com.google.android.material.navigation.NavigationView
import org.junit.AfterClass
import org.junit.BeforeClass
import photocloud.PhotoCloudServer
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/**
 * Local events: the drawer's events list clusters the device's photos into events by time
 * and place and names each after its place; a row opens the event's photos, which are
 * uploaded as an online event. Pictures carry their place in EXIF; the stand-in server
 * answers the reverse geocoder for the places a test adds.
 */
@RunWith(ManifestStartRunner::class)
class LocalEventsTest {

    companion object {
        /**
         * Shared by both tests, so places and users added in one test stay on the server for the
         * next.
         */
        private val server = PhotoCloudServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // Set before any test launches the app. It is cleared after close so that later test
            // classes do not inherit the URL of a closed server.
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
     * Built anew for each test, since JUnit creates one instance per test method.
     */
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
    /**
     * The !! throws if the nav host has not settled on a primary fragment yet.
     */
    private fun current() = navHost.childFragmentManager.primaryNavigationFragment!!

    /**
     * Writes a 40 by 30 JPEG first and only then stores the coordinates in its EXIF, because
     * saveAttributes rewrites an existing image file.
     */
    private fun picture(lat: Double, lon: Double): File = File.createTempFile("trip", ".jpg").apply {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(absolutePath).apply { setLatLong(lat, lon); saveAttributes() }
    }

    /**
     * Looks up the tab bar in whichever fragment is current, then settles 20 rounds so the list
     * can reload.
     */
    private fun selectTab(index: Int) {
        val tabs = current().requireView().findViewById<TabLayout>(R.id.tabBar)
        tabs.selectTab(tabs.getTabAt(index))
        launcher.settle(20)
    }

    /**
     * Keeps only EventItem entries and drops any other rows. The cast fails if the list uses
     * another adapter class.
     */
    private fun shownEvents(list: RecyclerView) = list.adapter!!.let { adapter ->
        (adapter as app.recycler.DefaultAdapter<*>).currentList.filterIsInstance<EventItem>()
    }

    /** Lets the list cluster and name its events (the names come from the reverse geocoder on another thread). */
    private fun awaitEvents(list: RecyclerView, count: Int): List<EventItem> {
        // In each of 60 rounds the list is read again, and 5 more rounds are settled only while
        // the event count differs from count or some title is still null. The final read happens
        // in every case, so a wrong result shows up in the caller's assertion. With count 0 the
        // check holds as soon as no event is shown.
        repeat(60) {
            if (shownEvents(list).let { events -> events.size == count && events.all { it.title != null } }) return@repeat
            launcher.settle(5)
        }
        launcher.settle()
        return shownEvents(list)
    }

    @Test
    fun theDevicesPhotosShowAsEventsNamedByPlaceAndATappedOneIsUploadedAsAnOnlineEvent() {
        // One day is 86,400,000 ms, so the trips are ten and four days old. Each pair of photos is
        // a minute apart at nearby points, so each pair forms one event.
        val day = 24 * 3_600_000L
        val hamburg = System.currentTimeMillis() - 10 * day
        val munich = System.currentTimeMillis() - 4 * day
        launcher.addPicture(picture(53.55, 9.99), hamburg)
        launcher.addPicture(picture(53.56, 9.98), hamburg + 60_000L)
        launcher.addPicture(picture(48.14, 11.58), munich)
        launcher.addPicture(picture(48.15, 11.57), munich + 60_000L)
        // Each place is registered at the exact coordinates of its trip's first photo.
        server.addPlace("Hamburg", 53.55, 9.99)
        server.addPlace("Munich", 48.14, 11.58)
        server.addUser("lea@mail.example", "secret-password")
        // Granted before launch, like the settings flag below, so both are in place when the
        // activity starts.
        shadowOf(launcher.context as Application).grantPermissions(
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        SettingsStore(launcher.context).featureFlagAllEvents = true
        activity = launcher.launch().get()
        // Uploading needs an account: log in through the drawer header.
        launcher.logIn(activity, "lea@mail.example", "secret-password")
        // Runs the drawer item's action directly, as a tap on it would, without opening the
        // drawer.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.local_event_list, 0)
        launcher.settle(40)
        assertTrue(current() is LocalEventListFragment)
        val list = current().requireView().findViewById<RecyclerView>(R.id.eventsRecyclerView)

        // The first tab shows the highlights, events of many photos: these short trips are none.
        awaitEvents(list, 0)
        assertEquals(emptyList<EventItem>(), shownEvents(list))
        assertEquals(activity.getString(R.string.local_events_no_highlights),
            current().requireView().findViewById<TextView>(R.id.emptyLayout).text.toString())
        selectTab(1)
        val events = awaitEvents(list, 2)
        // Both events hold two photos. The expected order lists the four-day-old trip before the
        // ten-day-old one.
        assertEquals(listOf("Munich" to 2, "Hamburg" to 2), events.map { it.title to it.size })
        assertTrue("Munich" in AppLauncher.visibleTexts(list))

        // A tap on the Hamburg row, the last one, opens its photos.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        launcher.settle()
        // Only attached children are searched, which is why the list is scrolled to its end first.
        // first throws if no row shows that title.
        val row = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.eventTitle)?.text == "Hamburg" }
        row.performClick()
        launcher.settle(40)
        assertTrue(current() is LocalEventDetailFragment)
        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (grid.adapter as SpanSizeAdapter).currentList
        assertEquals("Hamburg", (rows.first() as EventHeaderItem).title)
        // events[1] is the Hamburg event by the order asserted above. Comparing sets of URIs
        // ignores the order of the grid.
        assertEquals(events[1].mediaItems.map { it.uri }.toSet(), rows.filterIsInstance<BaseImage>().map { it.uri }.toSet())

        // Scrolling binds the last rows. Positions that are not bound give null and are skipped,
        // and firstNotNullOf throws if no bound row holds the select-all view.
        grid.scrollToPosition(rows.size - 1)
        launcher.settle()
        val selectAll = (0 until rows.size).firstNotNullOf { grid.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<android.view.View>(R.id.action_select_all) }
        selectAll.performClick()
        launcher.settle(40)
        // The upload sheet sits in the detail fragment's own child fragment manager.
        assertTrue(current().childFragmentManager.fragments.any { it is LocalUploadFragment })

        // The sheet's new-event step, driven through its view model: the device event becomes an online event.
        ViewModelProvider(activity)[MediaUploadViewModel::class.java].uploadIntoNewEvent("Hamburg", hamburg, hamburg + 60_000L)
        launcher.settle(40)
        val application = launcher.context as Application
        // Robolectric records started services without running them. So the recorded intents are
        // drained until the START one appears, and that service is created and given the command
        // by hand.
        val start = generateSequence { shadowOf(application).nextStartedService }
            .first { it.action == UploadTransferService.UploadServiceAction.START.toString() }
        Robolectric.buildService(UploadTransferService::class.java, start).create().startCommand(0, 1)
        // The id of the event the upload went into. The !! fails the test if none was stored.
        val eventId = SettingsStore(launcher.context).lastAlbumUploadedToId!!
        // Runs the enqueued upload work in up to 200 rounds, and stops running it once the server
        // holds both photos.
        repeat(200) {
            if (server.eventPhotos(eventId).size < 2) {
                launcher.runEnqueuedWork("upload_transfer_service")
                launcher.settle(5)
            }
        }
        assertEquals("Hamburg", server.eventName(eventId))
        assertEquals(2, server.eventPhotos(eventId).size)
    }

    @Test
    fun anEventTheServerFindsNoPlaceForIsNamedFromTheDevicesWorldDatabase() {
        val takenAt = System.currentTimeMillis() - 2 * 24 * 3_600_000L
        // No place was added for these coordinates, so the server knows none for this event.
        launcher.addPicture(picture(38.7223, -9.1393), takenAt)
        launcher.addPicture(picture(38.7230, -9.1380), takenAt + 60_000L)
        SettingsStore(launcher.context).featureFlagAllEvents = true
        activity = launcher.launch().get()
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.local_event_list, 0)
        launcher.settle(40)
        selectTab(1)
        val list = current().requireView().findViewById<RecyclerView>(R.id.eventsRecyclerView)
        assertEquals(listOf("Lisbon"), awaitEvents(list, 1).map { it.title })
    }
}
