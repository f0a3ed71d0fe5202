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
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.event2.EventHeaderItem
import app.event2.EventItem
import app.event2.MediaItem
import app.gridspan.SpanSizeAdapter
import app.upload2.LocalUploadFragment
import app.url.ApiBaseUrl
import android.widget.EditText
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
 * A device event's photos (job 43). The events list that opens it (job 42) is not joined yet, so
 * after logging in the test opens the event under local_event_detail as the list's row does, with
 * the event built from the device timeline's pictures.
 */
@RunWith(ManifestStartRunner::class)
class LocalEventsTest {

    companion object {
        private val server = PhotoCloudServer()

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

    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
    private fun current() = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun picture(): File = File.createTempFile("trip", ".jpg").apply {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun aDeviceEventShowsItsPicturesAndIsUploadedAsAnOnlineEvent() {
        val takenAt = System.currentTimeMillis() - 3_600_000L
        launcher.addPicture(picture(), takenAt)
        launcher.addPicture(picture(), takenAt + 60_000L)
        server.addUser("lea@mail.example", "secret-password")
        shadowOf(launcher.context as Application).grantPermissions(
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        activity = launcher.launch().get()
        // Uploading needs an account: log in through the drawer header.
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView)
        drawer.getHeaderView(0).findViewById<android.view.View>(R.id.loginButton).performClick()
        launcher.settle()
        activity.findViewById<EditText>(R.id.emailInput).setText("lea@mail.example")
        activity.findViewById<EditText>(R.id.passwordInput).setText("secret-password")
        activity.findViewById<android.view.View>(R.id.signInSecondaryButton).performClick()
        launcher.settle(40)
        val pictures = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as SpanSizeAdapter)
            .currentList.filterIsInstance<BaseImage>()
        assertEquals(2, pictures.size)
        val event = EventItem(
            id = "trip", title = "Trip", startDate = takenAt, endDate = takenAt + 60_000L, size = 2,
            coverUri = pictures.first().uri, mediaItems = pictures.map { MediaItem(it.uri, 40, 30) }, isTopEvent = false,
        )

        navHost.navController.navigate(R.id.local_event_detail, bundleOf("event" to event))
        launcher.settle(40)
        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (grid.adapter as SpanSizeAdapter).currentList
        assertEquals("Trip", (rows.first() as EventHeaderItem).title)
        assertEquals(pictures.map { it.uri }.toSet(), rows.filterIsInstance<BaseImage>().map { it.uri }.toSet())

        grid.scrollToPosition(rows.size - 1)
        launcher.settle()
        val selectAll = (0 until rows.size).firstNotNullOf { grid.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<android.view.View>(R.id.action_select_all) }
        selectAll.performClick()
        launcher.settle(40)
        assertTrue(current().childFragmentManager.fragments.any { it is LocalUploadFragment })

        // The sheet's new-event step, driven through its view model: the device event becomes an online event.
        ViewModelProvider(activity)[MediaUploadViewModel::class.java].uploadIntoNewEvent("Trip", takenAt, takenAt + 60_000L)
        launcher.settle(40)
        val application = launcher.context as Application
        val start = generateSequence { shadowOf(application).nextStartedService }
            .first { it.action == UploadTransferService.UploadServiceAction.START.toString() }
        Robolectric.buildService(UploadTransferService::class.java, start).create().startCommand(0, 1)
        val eventId = SettingsStore(launcher.context).lastAlbumUploadedToId!!
        repeat(200) {
            if (server.eventPhotos(eventId).size < 2) {
                launcher.runEnqueuedWork("upload_transfer_service")
                launcher.settle(5)
            }
        }
        assertEquals("Trip", server.eventName(eventId))
        assertEquals(2, server.eventPhotos(eventId).size)
    }
}
