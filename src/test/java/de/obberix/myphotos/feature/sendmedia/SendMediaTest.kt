/*
 * Tests SendMediaActivity when another app shares an image with ACTION_SEND. SharingAppProvider,
 * registered under AUTHORITY, serves temporary JPEG files from the shared map, keyed by the URI's
 * last path segment. share builds the intent, checks that the manifest resolves it to
 * SendMediaActivity, starts it and returns its nav host. Tests sign in directly through
 * sessionRepository, choose or create an album through SendMediaFragment and its view model, then
 * runUploadsUntil plays the started UploadTransferService and the enqueued work until the server
 * shows the photos. Uploads are compared as MD5 hex digests of the file bytes against each server
 * photo's md5Hash.
 */
package de.obberix.myphotos.feature.sendmedia

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.widget.TextView
import app.auth.errors.ErrorType
import app.settings2.SettingsStore
import androidx.navigation.fragment.NavHostFragment
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import permissions.PermissionManager
import photocloud.PhotoCloudServer
import java.io.File
import java.security.MessageDigest

/** Pictures another app shares go, through SendMediaActivity, into an album of the cloud. */
@RunWith(ManifestStartRunner::class)
class SendMediaTest {

    companion object {
        private val server = PhotoCloudServer()
        private var users = 0
        private const val AUTHORITY = "org.example.messenger.files"
        /**
         * Maps a file name to its file. picture fills it and the provider reads it; the map lives
         * in the companion because the nested provider has no test instance to reach.
         */
        private val shared = HashMap<String, File>()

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

    /** The sharing app's provider (a messenger's), which hands out its files by content uri. */
    class SharingAppProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/jpeg"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            // getValue throws if the URI names a file that was never registered.
            val file = shared.getValue(uri.lastPathSegment!!)
            // Answers with a single row carrying the display name and size columns defined by
            // OpenableColumns.
            return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file.name, file.length())) }
        }
        /**
         * Opens the file read-only, so a file deleted after sharing fails to open here.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(shared.getValue(uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    /**
     * A per-instance counter, so each test registers its own user in setUp.
     */
    private val login = "dora${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private val application = launcher.context as Application

    @Before
    fun setUp() {
        server.addUser(login, "secret-password")
        shadowOf(application).grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)
        Robolectric.setupContentProvider(SharingAppProvider::class.java, AUTHORITY)
    }

    /**
     * The width varies the image: picture() and picture(60) produce different bytes and therefore
     * different MD5 digests. Each is a solid-colour 40 or 60 by 30 JPEG at quality 90.
     */
    private fun picture(width: Int = 40): File = File.createTempFile("shared", ".jpg").apply {
        val bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xff33cc66.toInt())
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Registered under the temp file's name, which is the last path segment of uri(file).
        shared[name] = this
    }

    /**
     * Lower-case hex with two digits per byte, the format compared against the server's md5Hash.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /** The other app's share intent, started as Android starts it: the activity the manifest names for it. */
    private fun uri(file: File) = Uri.parse("content://$AUTHORITY/${file.name}")

    private fun share(file: File): NavHostFragment {
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri(file))
        // Resolves the intent through the package manager as the system would; the !! fails if no
        // activity accepts it.
        val target = application.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(SendMediaActivity::class.java.name, target)
        val activity = Robolectric.buildActivity(SendMediaActivity::class.java, intent).setup().get()
        launcher.settle()
        return activity.supportFragmentManager.findFragmentById(R.id.containerFragmentView) as NavHostFragment
    }

    /**
     * single fails if the nav host shows no SendMediaFragment, or more than one.
     */
    private fun NavHostFragment.sheet() = childFragmentManager.fragments.filterIsInstance<SendMediaFragment>().single()

    private fun signIn() = runBlocking {
        (launcher.context as MainApplication).sessionRepository.login(login, "secret-password", null, null, null)
    }

    /** What Android does with the started upload service, then the upload chain's work until [done]. */
    private fun runUploadsUntil(done: () -> Boolean) {
        // Settles for up to 100 rounds until the app has started a service. peekNextStartedService
        // does not consume the intent; nextStartedService does.
        repeat(100) { if (shadowOf(application).peekNextStartedService() == null) launcher.settle(5) }
        val intent = shadowOf(application).nextStartedService
        assertEquals(UploadTransferService.UploadServiceAction.START.toString(), intent.action)
        // Robolectric does not run a started service by itself, so the test builds the service and
        // delivers the intent with start id 1.
        Robolectric.buildService(UploadTransferService::class.java, intent).create().startCommand(0, 1)
        // Up to 200 rounds of running the work named "upload_transfer_service" and settling. If
        // done() is still false after that, it returns anyway and the caller's assertions report
        // the failure.
        repeat(200) {
            if (!done()) {
                launcher.runEnqueuedWork("upload_transfer_service")
                launcher.settle(5)
            }
        }
    }

    private fun uploadedBytes(containerId: String) =
        server.containerPhotoIds(containerId).map { server.photo(it)!!["md5Hash"] }

    @Test
    fun aSharedPictureUploadsIntoTheAlbumPicked() {
        val albumId = server.addContainer(login, "Holidays")
        signIn()
        val file = picture()
        val fragment = share(file).sheet()
        // The sheet suggests the user's albums (GET photoAlbums); picking one is what its album row does.
        assertEquals(listOf(albumId), fragment.viewModel.uiState.value.albums.map { it.id })
        fragment.onAlbumSelected(albumId)
        launcher.settle()
        // Picking an album finishes the activity before the upload has run.
        assertTrue(fragment.requireActivity().isFinishing)

        runUploadsUntil { server.containerPhotoIds(albumId).isNotEmpty() }
        assertEquals(listOf(md5(file.readBytes())), uploadedBytes(albumId))

        // Shared again into another album, the picture is a duplicate: the cloud's photo joins that album as well.
        val other = server.addContainer(login, "Summer")
        val again = share(file).sheet()
        assertEquals(setOf(albumId, other), again.viewModel.uiState.value.albums.map { it.id }.toSet())
        again.onAlbumSelected(other)
        launcher.settle()
        runUploadsUntil { server.containerPhotoIds(other).isNotEmpty() }
        // Sharing the same file again adds no new photo: both albums list the same ids, and those
        // are all of the user's photos.
        assertEquals(server.containerPhotoIds(albumId), server.containerPhotoIds(other))
        assertEquals(server.containerPhotoIds(albumId), server.photoIds(login))
    }

    /** The sharing app deleted the picture before the album was picked: the copy fails, the error shows, no success toast. */
    @Test
    fun aSharedPictureGoneBeforeTheUploadShowsTheErrorAndNoSuccess() {
        val albumId = server.addContainer(login, "Holidays")
        signIn()
        val file = picture()
        val fragment = share(file).sheet()
        // Deleted after the sheet is shown but before an album is picked, so the provider's
        // openFile fails when the app copies the file.
        file.delete()
        fragment.onAlbumSelected(albumId)
        launcher.settle()
        // Looks up the Material snackbar's text view. If no snackbar is shown the lookup gives
        // null, and the equality check fails.
        val shown = fragment.requireActivity().window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(application.getString(R.string.error_generic_message), shown?.text?.toString())
        assertFalse(ShadowToast.showedToast(application.getString(R.string.photos_added_to_collection)))
    }

    /**
     * The create-album sheet (Compose, which loops under Robolectric) stores the uris, then names the album. A picture
     * of the device's gallery shared along is uploaded once, as the other.
     */
    @Test
    fun aNewAlbumNamedForTheSharedPictureIsCreatedAndReceivesIt() {
        signIn()
        val file = picture()
        // The gallery's picture, which the app indexes once MediaStore reports it.
        val onDevice = picture(60).also { launcher.addPicture(it) }
        shadowOf(application).grantPermissions(*PermissionManager.mediaPermissions)
        launcher.mediaStoreChanged()
        // Three rounds of settling and running "content_worker" let the app index the gallery
        // picture.
        repeat(3) { launcher.settle(5); launcher.runEnqueuedWork("content_worker") }
        launcher.settle()
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The first MediaStore image is the one just added; its _ID becomes a content URI under
        // EXTERNAL_CONTENT_URI.
        val galleryUri = application.contentResolver.query(images, null, null, null, null)!!
            .use { it.moveToFirst(); ContentUris.withAppendedId(images, it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))) }
        val fragment = share(file).sheet()
        // Both URIs are set on the view model directly, in place of going through the sheet.
        fragment.viewModel.setSelectedUris(listOf(uri(file), galleryUri))
        fragment.viewModel.uploadToAlbum("Trip")
        launcher.settle()
        assertTrue(fragment.requireActivity().isFinishing)
        assertEquals(listOf("Trip"), server.albumNames(login))
        // One transfer is queued for each of the two URIs.
        assertEquals(2, runBlocking { (application as MainApplication).transferRepository.getAll().first() }.size)

        // The new album's id is read from the setting the app writes after uploading to an album.
        val albumId = SettingsStore(application).lastAlbumUploadedToId
        runUploadsUntil { server.containerPhotoIds(albumId).size >= 2 }
        // Both sides are sorted because the upload order is not fixed. The server's values are
        // untyped, hence the cast to String.
        assertEquals(listOf(file, onDevice).map { md5(it.readBytes()) }.sorted(), uploadedBytes(albumId).sortedBy { it as String })
    }

    @Test
    fun aBlankAlbumNameIsRefusedAndNoAlbumIsCreated() {
        signIn()
        val fragment = share(picture()).sheet()
        // A name consisting only of a space counts as blank.
        fragment.viewModel.uploadToAlbum(" ")
        launcher.settle()
        // peekContent reads the error without consuming it.
        assertEquals(ErrorType.REQUIRE_NAME, fragment.viewModel.getNameErrors().value?.peekContent)
        assertEquals(emptyList<String>(), server.albumNames(login))
        // The activity stays open so the user can correct the name.
        assertTrue(!fragment.requireActivity().isFinishing)
    }

    /** Without an account the albums can't be listed (401): the activity shows the login instead of the sheet. */
    @Test
    fun withoutAnAccountTheShareOpensTheLogin() {
        val navHost = share(picture())
        // With no session, listing albums gets a 401, and the nav host shows the login screen
        // instead.
        assertEquals(R.id.loginFragment, navHost.navController.currentDestination?.id)
        assertEquals(emptyList<SendMediaFragment>(), navHost.childFragmentManager.fragments.filterIsInstance<SendMediaFragment>())
    }
}
