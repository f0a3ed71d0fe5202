package de.obberix.myphotos.feature.picker

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.res.ResIdsGroupTwo
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import account.model.BaseImage
import app.gridspan.SpanSizeAdapter
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import de.obberix.myphotos.MainApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import photocloud.PhotoCloudServer
import java.io.File
import java.security.MessageDigest

/** The media pickers, opened through the app's own taps against the stand-in server. */
@RunWith(ManifestStartRunner::class)
class PickerTest {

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

    private val login = "pia${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
    private fun current() = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun tap(view: View) {
        view.performClick()
        launcher.settle()
    }

    private fun picture(width: Int): File = File.createTempFile("pick", ".jpg").apply {
        val bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xff3366cc.toInt())
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun md5(file: File) = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    /** Logs in through the drawer header, opens the empty online timeline and its "add photos" sheet. */
    private fun openSourceChooser(): DialogFragment {
        server.addUser(login, PASSWORD)
        shadowOf(launcher.context as Application).grantPermissions(
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView)
        drawer.menu.performIdentifierAction(R.id.timeline_graph, 0)
        launcher.settle(40)
        tap(activity.findViewById(R.id.picker_button))
        return current().childFragmentManager.findFragmentByTag("albumMediaPicker") as DialogFragment
    }

    /** Starts the upload service the confirmed picker asked for and runs its work until the server holds a photo. */
    private fun runUpload() {
        val application = launcher.context as Application
        val start = generateSequence { shadowOf(application).nextStartedService }
            .first { it.action == UploadTransferService.UploadServiceAction.START.toString() }
        Robolectric.buildService(UploadTransferService::class.java, start).create().startCommand(0, 1)
        repeat(200) {
            if (server.photoIds(login).isEmpty()) {
                launcher.runEnqueuedWork("upload_transfer_service")
                launcher.settle(5)
            }
        }
    }

    /** Picks the grid's picture created within the last 90 seconds and confirms the picker. */
    private fun pickRecentAndConfirm() {
        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val items = (grid.adapter as SpanSizeAdapter).currentList
        val position = items.indexOfFirst { it is BaseImage && it.metadata.tsCreated > System.currentTimeMillis() - 90_000L }
        tap(grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.mediaThumbnail))
        tap(activity.window.decorView.findViewById(R.id.pickerConfirm))
        launcher.settle(40)
    }

    /**
     * Logs in, opens the container named "Summer trip" of [kind] from the drawer's [overview], picks the recent device
     * picture through its "add photos" item and device choice and runs the upload; asserts the picker [pickerId] opened
     * and the [detailId] is shown again, and returns the picked file and the container's id.
     */
    private fun addDevicePictureTo(kind: String, overview: Int, pickerId: Int, detailId: Int): Pair<File, String> {
        val picked = picture(40)
        launcher.addPicture(picked, System.currentTimeMillis() - 60_000L)
        launcher.addPicture(picture(60), System.currentTimeMillis() - 120_000L)
        server.addUser(login, PASSWORD)
        val container = server.addContainer(login, "Summer trip", kind = kind)
        openAddPhotos(overview, R.id.titleView)
        assertEquals(pickerId, navHost.navController.currentDestination?.id)

        pickRecentAndConfirm()
        runUpload()
        assertEquals(detailId, navHost.navController.currentDestination?.id)
        return picked to container
    }

    /** Logs in, opens "Summer trip" from the drawer's [overview] and taps [choice] in its "add photos" sheet. */
    private fun openAddPhotos(overview: Int, choice: Int) {
        shadowOf(launcher.context as Application).grantPermissions(
            Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView)
        drawer.menu.performIdentifierAction(overview, 0)
        launcher.settle(40)
        val list = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { "Summer trip" in AppLauncher.visibleTexts(it) })
        launcher.settle(40)
        shadowOf(activity).clickMenuItem(R.id.menu_album_add_photos)
        launcher.settle()
        val sheet = current().childFragmentManager.findFragmentByTag("albumMediaPicker") as DialogFragment
        tap(sheet.requireView().findViewById(choice))
        launcher.settle(40)
    }

    /** An album's "add photos" item, device choice: the picked picture is uploaded into that album. */
    @Test
    fun aDevicePicturePickedFromAnAlbumIsUploadedIntoIt() {
        val (picked, album) = addDevicePictureTo("album", R.id.remoteAlbumOverviewFragment, R.id.albumLocalPicker, R.id.remoteAlbumDetailFragment)
        assertEquals(listOf(md5(picked)), server.albumPhotoIds(album).map { server.photo(it)!!["md5Hash"] })
    }

    /** An event's "add photos" item, device choice: the picked picture is uploaded into that event. */
    @Test
    fun aDevicePicturePickedFromAnEventIsUploadedIntoIt() {
        val (picked, event) = addDevicePictureTo("event", R.id.remoteEventOverviewFragment, R.id.eventLocalPicker, R.id.remoteEventDetailFragment)
        assertEquals(listOf(md5(picked)), server.albumPhotoIds(event).map { server.photo(it)!!["md5Hash"] })
    }

    /** An album's "add photos" item, timeline choice: the picked online photo is linked into that album. */
    @Test
    fun anOnlinePhotoPickedFromAnAlbumIsLinkedIntoIt() {
        server.addUser(login, PASSWORD)
        val album = server.addContainer(login, "Summer trip")
        val photo = server.addPhoto(login, picture(50), System.currentTimeMillis() - 60_000L)
        openAddPhotos(R.id.remoteAlbumOverviewFragment, R.id.remoteMediaButton)
        assertEquals(R.id.albumTimelinePicker, navHost.navController.currentDestination?.id)

        pickRecentAndConfirm()
        assertEquals(listOf(photo), server.albumPhotoIds(album))
    }

    /** An event's "add photos" item, timeline choice: the picked online photo is linked into that event. */
    @Test
    fun anOnlinePhotoPickedFromAnEventIsLinkedIntoIt() {
        server.addUser(login, PASSWORD)
        val event = server.addContainer(login, "Summer trip", kind = "event")
        val photo = server.addPhoto(login, picture(50), System.currentTimeMillis() - 60_000L)
        openAddPhotos(R.id.remoteEventOverviewFragment, R.id.remoteMediaButton)
        assertEquals(R.id.eventTimelinePicker, navHost.navController.currentDestination?.id)

        pickRecentAndConfirm()
        assertEquals(listOf(photo), server.albumPhotoIds(event))
    }

    /** The device choice opens the device picker; the picked picture is uploaded to the cloud. */
    @Test
    fun theDeviceChoicePicksAPictureAndConfirmUploadsIt() {
        val picked = picture(40)
        launcher.addPicture(picked, System.currentTimeMillis() - 60_000L)
        launcher.addPicture(picture(60), System.currentTimeMillis() - 120_000L)
        // The camera was allowed before; the sheet asks for the notifications, which nobody has asked for yet.
        shadowOf(launcher.context as Application).grantPermissions(Manifest.permission.CAMERA)
        val chooser = openSourceChooser()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
        tap(chooser.requireView().findViewById(R.id.titleView))
        launcher.settle(40)
        assertEquals(R.id.timelineLocalPicker, navHost.navController.currentDestination?.id)

        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val items = (grid.adapter as SpanSizeAdapter).currentList
        assertEquals(2, items.filterIsInstance<BaseImage>().size)
        val position = items.indexOfFirst { it is BaseImage && it.metadata.tsCreated > System.currentTimeMillis() - 90_000L }
        tap(grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.mediaThumbnail))
        // The confirm item of the picker's action mode.
        tap(activity.window.decorView.findViewById(R.id.pickerConfirm))
        launcher.settle(40)

        runUpload()
        assertEquals(listOf(md5(picked)), server.photoIds(login).map { server.photo(it)!!["md5Hash"] })
        assertEquals(R.id.remote_media_list_fragment, navHost.navController.currentDestination?.id)
    }

    /** Logs in, opens the profile picture screen and picks the source [choice] in its source sheet. */
    private fun openProfilePicker(choice: Int) {
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        navHost.navController.navigate(R.id.accountOverviewFragment)
        launcher.settle()
        tap(activity.findViewById(R.id.accountPictureEntry))
        tap(activity.findViewById(R.id.changeButton))
        tap(ShadowDialog.getLatestDialog().findViewById(choice))
        launcher.settle(40)
    }

    /** Picks the first picture of the open profile picker and saves its crop; the picture screen shows the new picture. */
    private fun pickAndCrop() {
        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val position = (grid.adapter as SpanSizeAdapter).currentList.indexOfFirst { it is BaseImage }
        tap(grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.mediaThumbnail))
        assertEquals(R.id.croppingFragment, navHost.navController.currentDestination?.id)
        shadowOf(activity).clickMenuItem(R.id.menu_crop)
        launcher.settle(60)
        assertEquals(R.id.accountProfilePictureFragment, navHost.navController.currentDestination?.id)
        val picture = current().requireView().findViewById<View>(R.id.pictureView).findViewById<ImageView>(ResIdsGroupTwo.loadingIcon)
        assertTrue(picture.drawable is BitmapDrawable)
    }

    /** A device picture picked from the profile picture's source sheet is cropped and becomes the profile picture. */
    @Test
    fun aDevicePictureBecomesTheProfilePicture() {
        launcher.addPicture(picture(80), System.currentTimeMillis() - 60_000L)
        server.addUser(login, PASSWORD)
        openProfilePicker(R.id.pickFromDeviceView)
        assertEquals(R.id.profileLocalPicker, navHost.navController.currentDestination?.id)
        pickAndCrop()
        assertEquals(true, server.account(login)!!["hasProfilePhoto"])
    }

    /** The online photos' picker shows the server's photos (their pictures load with the session); the tapped one is cropped and becomes the profile picture. */
    @Test
    fun anOnlinePhotoBecomesTheProfilePicture() {
        server.addUser(login, PASSWORD)
        val id = server.addPhoto(login, picture(90))
        openProfilePicker(R.id.pickOnlineView)
        assertEquals(R.id.profileRemotePicker, navHost.navController.currentDestination?.id)
        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(id), (grid.adapter as SpanSizeAdapter).currentList.filterIsInstance<BaseImage>().map { it.id })
        pickAndCrop()
        assertEquals(true, server.account(login)!!["hasProfilePhoto"])
    }

    /** Taps the folder named [name] in the open device-folder overview and returns the pictures the folder's picker lists. */
    private fun openFolder(name: String): List<BaseImage> {
        val folders = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tap((0 until folders.childCount).map { folders.getChildAt(it) }.first { name in AppLauncher.visibleTexts(it) })
        launcher.settle(40)
        val grid = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (grid.adapter as SpanSizeAdapter).currentList.filterIsInstance<BaseImage>()
    }

    /** The folders row lists the device's folders; a folder's picked picture is uploaded to the cloud. */
    @Test
    fun aPicturePickedInADeviceFolderIsUploaded() {
        val picked = picture(40)
        launcher.addPicture(picked, System.currentTimeMillis() - 60_000L, folder = "Pictures/Holiday/")
        launcher.addPicture(picture(60), System.currentTimeMillis() - 30_000L)
        tap(openSourceChooser().requireView().findViewById(R.id.descriptionView))
        launcher.settle(40)
        assertEquals(R.id.timelineRemotePicker, navHost.navController.currentDestination?.id)

        assertEquals(1, openFolder("Holiday").size)
        assertEquals(R.id.timelineFolderPicker, navHost.navController.currentDestination?.id)
        pickRecentAndConfirm()
        runUpload()
        assertEquals(listOf(md5(picked)), server.photoIds(login).map { server.photo(it)!!["md5Hash"] })
        assertEquals(R.id.remote_media_list_fragment, navHost.navController.currentDestination?.id)
    }

    /** A picture picked in a device folder from the profile picture's source sheet becomes the profile picture. */
    @Test
    fun aDeviceFolderPictureBecomesTheProfilePicture() {
        launcher.addPicture(picture(80), System.currentTimeMillis() - 60_000L, folder = "Pictures/Holiday/")
        server.addUser(login, PASSWORD)
        openProfilePicker(R.id.pickFromFolderView)
        assertEquals(R.id.profileDirOverviewPicker, navHost.navController.currentDestination?.id)
        assertEquals(1, openFolder("Holiday").size)
        assertEquals(R.id.profileFolderPicker, navHost.navController.currentDestination?.id)
        pickAndCrop()
        assertEquals(true, server.account(login)!!["hasProfilePhoto"])
    }
}
