package de.obberix.myphotos.feature.transfer

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Environment
import app.settings2.SettingsStore
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.navigation.fragment.findNavController
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import photocloud.PhotoCloudServer
import java.io.File
import java.security.MessageDigest

/** Uploads from the device to the stand-in server, as the settings hub starts them. */
@RunWith(ManifestStartRunner::class)
class UploadTest {

    companion object {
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

    private val login = "carla${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    /** The download service Android runs, once a download has started it. */
    private var downloads: org.robolectric.android.controller.ServiceController<DownloadTransferService>? = null
    /** The upload service Android last started, which takes the later start commands while it runs. */
    private var uploads: org.robolectric.android.controller.ServiceController<UploadTransferService>? = null

    @Before
    fun setUp() {
        server.addUser(login, "secret-password")
        // Granted at install, as Android grants the normal permissions the manifest asks for.
        shadowOf(launcher.context as Application).grantPermissions(
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
    }

    /** What Android does with a started service: creates it and hands it the start command. */
    private fun runStartedService(workTag: String = "UploadAllMediaWorker"): Intent {
        val application = launcher.context as Application
        repeat(100) {
            if (shadowOf(application).peekNextStartedService() == null) {
                launcher.runEnqueuedWork(workTag)
                launcher.settle(5)
            }
        }
        val intent = shadowOf(application).nextStartedService
        uploads = Robolectric.buildService(UploadTransferService::class.java, intent).create().startCommand(0, 1)
        return intent
    }

    private fun picture(width: Int): File = File.createTempFile("upload", ".jpg").apply {
        val bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xff3366cc.toInt())
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun md5(file: File) = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    /** Puts [pictures] on the device, logs in, and taps "upload all" in the settings, as a person does. */
    private fun uploadAllFromSettings(pictures: List<File>) {
        pictures.forEachIndexed { index, file -> launcher.addPicture(file, System.currentTimeMillis() - 60_000L * (index + 1)) }
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, "secret-password", null, null, null) }
        activity = launcher.launch().get()
        launcher.settle(40)
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).open()
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.settingsFragment, 0)
        launcher.settle()
        activity.findViewById<View>(R.id.uploadAllMediaButton).performClick()
        launcher.settle()
        (current().childFragmentManager.findFragmentByTag("UploadAllMediaDialog") as DialogFragment)
            .requireView().findViewById<View>(R.id.actionButton).performClick()
        assertEquals(UploadTransferService.UploadServiceAction.START.toString(), runStartedService().action)
    }

    private fun current() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun runUploadsUntil(done: () -> Boolean) = repeat(200) {
        if (!done()) {
            launcher.runEnqueuedWork("upload_transfer_service")
            launcher.settle(5)
        }
    }

    @Test
    fun uploadingAllDeviceMediaFromTheSettingsPutsEachPictureInTheCloud() {
        val pictures = listOf(picture(40), picture(60))
        uploadAllFromSettings(pictures)
        runUploadsUntil { server.photoIds(login).size >= 2 }
        val uploaded = server.photoIds(login).map { server.photo(it)!!["md5Hash"] }
        assertEquals(pictures.map(::md5).toSet(), uploaded.toSet())
    }

    /** A picture the cloud already holds is announced, reported as a duplicate and its upload dropped. */
    @Test
    fun aPictureTheCloudAlreadyHoldsIsNotUploadedAgain() {
        val pictures = listOf(picture(40), picture(60))
        server.addPhoto(login, pictures[0])
        uploadAllFromSettings(pictures)
        runUploadsUntil { server.photoIds(login).size >= 2 && server.calls.any { it.method == "DELETE" && it.path.startsWith("backgroundUpload/photo/") } }
        assertEquals(pictures.map(::md5).sorted(), server.photoIds(login).map { server.photo(it)!!["md5Hash"] as String }.sorted())
    }

    /** Taps the text [label] in the sheet [fragment] shows under [tag]. */
    private fun tapInSheet(fragment: androidx.fragment.app.Fragment, tag: String, label: String) {
        fun find(view: View): View? = when {
            view is android.widget.TextView && view.text.toString() == label -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find((fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView())!!.performClick()
        launcher.settle()
    }

    /** The device's pictures, as MediaStore lists them. */
    private fun devicePictures() = launcher.context.contentResolver.query(
        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }

    /** Taps Download in the row menu of the events overview and runs the download service it starts. */
    private fun downloadTheEvent() {
        activity.findViewById<View>(R.id.menuButton).performClick()
        launcher.settle()
        tapInSheet(current(), "OverflowMenuDialog", activity.getString(R.string.event_download))
        val start = generateSequence { shadowOf(launcher.context as Application).nextStartedService }
            .last { it.action == DownloadTransferService.ServiceAction.START.toString() }
        downloads = Robolectric.buildService(DownloadTransferService::class.java, start).create().startCommand(0, 1)
        activity.findViewById<View>(R.id.transferView).performClick()
        launcher.settle()
    }

    /** The overview's menu: "Cancel all transfers", then what Android runs: the upload and download services' cancel. */
    private fun cancelAllTransfers() {
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.cancelAllTransfersItem, 0)
        launcher.settle()
        tapInSheet(current(), "OverflowMenuDialog", "Cancel all transfers")
        // Both services take their cancel before either has cleared the rows.
        assertEquals(UploadTransferService.UploadServiceAction.CANCEL.toString(), runStartedService().action)
        val cancel = shadowOf(launcher.context as Application).nextStartedService
        (downloads ?: Robolectric.buildService(DownloadTransferService::class.java).create()).withIntent(cancel).startCommand(0, 2)
        launcher.settle()
    }

    /**
     * The bar opens the overview (its title its own), whose rows say what each transfer is in: three
     * uploads waiting, then one uploaded, one transferring, one waiting; allowing mobile data once the Wi-Fi goes
     * restarts the uploads and keeps the uploaded one; its menu's "Cancel all transfers" keeps the waiting pictures
     * from the server; the cancel keeps an event's waiting downloads from the
     * device and ends, so the event's next download reads only its own progress: one downloaded, one waiting;
     * once both are done the bar leaves.
     */
    @Test
    fun theTransferBarsOverviewSaysWhatEachTransferIsInAndCancelsTheWaitingTransfers() {
        server.addContainer(login, "Trip", kind = "event", photoIds = listOf(70, 80).map { server.addPhoto(login, picture(it)) })
        // The device is online over Wi-Fi.
        val connectivity = launcher.context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        })
        val pictures = listOf(picture(40), picture(50), picture(60))
        uploadAllFromSettings(pictures)
        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle()
        activity.findViewById<View>(R.id.transferView).performClick()
        launcher.settle()
        assertEquals(R.id.notificationDestination, current().findNavController().currentDestination?.id)
        assertEquals("Transfers", activity.supportActionBar!!.title)
        fun texts() = AppLauncher.visibleTexts(current().requireView())
        assertTrue("${texts()} ${pictures.map { it.name }}", texts().containsAll(pictures.map { it.name }))
        assertEquals(3, texts().count { it == "Waiting" })

        runUploadsUntil { server.photoIds(login).size >= 3 && "Transferring…" in texts() }
        launcher.settle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Uploaded", "Transferring…", "Waiting", "2 files left to transfer")))

        // The Wi-Fi goes: on mobile data the bar offers to allow it, which restarts the uploads; the uploaded
        // picture stays uploaded, and the app asks the server to delete none of the uploads it finished.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        launcher.settle()
        current().requireView().findViewById<View>(R.id.transferView).performClick()
        launcher.settle()
        (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.fragments.last() as DialogFragment)
            .requireView().findViewById<View>(R.id.actionButton).performClick()
        launcher.settle()
        val restart = shadowOf(launcher.context as Application).nextStartedService
        assertEquals(UploadTransferService.UploadServiceAction.RESTART.toString(), restart.action)
        uploads!!.withIntent(restart).startCommand(0, 2)
        launcher.settle()
        val finished = server.calls.filter { it.method == "PUT" && it.path.startsWith("backgroundUpload/") }.map { it.path }
        assertEquals(emptyList<String>(), server.calls.filter { it.method == "DELETE" && it.path in finished }.map { it.path })
        assertTrue(texts().toString(), "Uploaded" in texts())

        cancelAllTransfers()
        repeat(5) { launcher.runEnqueuedWork("upload_transfer_service"); launcher.settle(5) }
        assertEquals(3, server.photoIds(login).size)

        // A device with 4 MB free on its data partition.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        val onDevice = devicePictures()
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.remoteEventOverviewFragment, 0)
        launcher.settle(40)
        downloadTheEvent()
        assertEquals(2, texts().count { it == "Waiting" })
        cancelAllTransfers()
        repeat(5) { launcher.runEnqueuedWork("download_transfer_service"); launcher.settle(5) }
        assertEquals(onDevice, devicePictures())
        assertTrue(texts().toString(), "Nothing left to transfer." in texts() && "Cancelling transfers…" !in texts())

        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle()
        downloadTheEvent()
        repeat(40) {
            if ("Downloaded" !in texts()) {
                launcher.runEnqueuedWork("download_transfer_service")
                launcher.settle(5)
            }
        }
        assertTrue(texts().toString(), texts().containsAll(listOf("Downloaded", "Waiting", "1 file left to transfer")) &&
            "Cancelling transfers…" !in texts())
        activity.onBackPressedDispatcher.onBackPressed()
        launcher.settle()
        val bar = activity.findViewById<View>(R.id.transferView)
        repeat(40) {
            if (bar.visibility != View.GONE) {
                launcher.runEnqueuedWork("download_transfer_service")
                launcher.settle(5)
            }
        }
        assertEquals(View.GONE, bar.visibility)
    }

    /** With auto-upload on and the device charging, a new picture MediaStore reports goes to the cloud. */
    @Test
    fun aNewPictureIsUploadedAutomaticallyWhileTheDeviceCharges() {
        SettingsStore(launcher.context).setAutoUploadEnabled(true)
        launcher.context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, "secret-password", null, null, null) }
        activity = launcher.launch().get()
        launcher.settle(40)
        val picture = picture(50)
        launcher.addPicture(picture, System.currentTimeMillis())
        launcher.mediaStoreChanged()

        runStartedService("content_worker")
        runUploadsUntil { server.photoIds(login).isNotEmpty() }
        assertEquals(listOf(md5(picture)), server.photoIds(login).map { server.photo(it)!!["md5Hash"] })
    }
}
