package de.obberix.myphotos.feature.lightbox

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import account.model.BaseImage
import account.model.ImageMetadata
import account.model.Resource
import android.widget.TextView
import app.lightbox.LightBoxViewModel
import de.obberix.myphotos.common.material.settings.SettingsButton
import app.lightbox.toMediaItem
import app.map.MediaLocationViewModel
import app.maps.MapsLocation
import com.google.android.gms.maps.model.LatLng
import de.obberix.myphotos.feature.dialog.remote.remove.location.LocationRemoveDialog
import kotlinx.coroutines.Dispatchers
import photo.media.usecase.RemoveLocationUseCase
import app.lightbox.metadata
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/**
 * The lightbox over MainActivity: opened from the device timeline (the start screen) by a tap, and
 * for online media through the lightbox view model, as the online screens open it, against the
 * stand-in server.
 */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LightboxTest {

    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            server.addPlace("Lake Constance", 47.6, 9.4)
            server.addPlace("Munich", 48.14, 11.58)
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    private val login = "anna${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val lightbox get() = ViewModelProvider(activity, activity.viewModelFactory)[LightBoxViewModel::class.java]
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
    private val navController get() = navHost.navController

    /** The view that takes a row's taps: the row or the first of its children with a click listener. */
    private fun View.clickTarget(): View? = if (hasOnClickListeners()) this else
        (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).clickTarget() } }

    /** Anna logs in through the app's session code and has one photo online, taken at the lake. */
    private fun startWithOnlinePhoto(): String {
        server.addUser(login, PASSWORD, firstname = "Anna", lastname = "Berg")
        server.enableRecognition(login)
        val id = server.addPhoto(login, picture("lake"))
        server.setPhotoLocation(id, 47.61, 9.41)
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        return id
    }

    /** Opens the lightbox on the online photos as the online screens do, then its info panel. */
    private fun openOnline(): BaseImage {
        val media = runBlocking { (activity.application as MainApplication).transferStateRepository.loadPhotos() }
        lightbox.openLightBox(media)
        launcher.settle()
        activity.findViewById<View>(R.id.LIGHTBOX_ACTION_INFO_BUTTON).performClick()
        launcher.settle(40)
        return media.first()
    }

    private fun calls() = server.sessionIds(login).let { ids -> server.calls.filter { it.header("cldId") in ids } }
        .map { "${it.method} ${it.path}" }

    @Test
    fun tappingADevicePictureOpensTheLightbox() {
        launcher.addPicture(picture("device"))
        activity = launcher.launch().get()
        launcher.settle(40)

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle()

        assertTrue(lightbox.state.value!!.isVisible)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lightboxView).visibility)
    }

    @Test
    fun sharingTheShownDevicePictureHandsACopyToTheChooser() {
        tappingADevicePictureOpensTheLightbox()

        activity.findViewById<LightboxView>(R.id.lightboxView).onActionSelected(R.id.share)
        launcher.settle()

        val chooser = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals(android.content.Intent.ACTION_SEND, send.action)
        val shared = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        assertTrue(activity.contentResolver.openInputStream(shared)!!.use { it.readBytes() }.isNotEmpty())
    }

    @Test
    fun anOnlinePhotoShowsItsMetadataFromTheServerAndTakesANewCommentAndName() {
        val id = startWithOnlinePhoto()
        server.addTag(id, "Boat")
        server.addFace(id, 10, 5, 8, 8, person = "Ben")
        openOnline()

        assertTrue(calls().toString(), calls().containsAll(listOf("GET photos/$id", "GET photos/$id/tags", "GET faces/tagBoxes")))
        assertTrue(server.calls.any { it.path == "geo/nominatim/reverse" && it.query["lat"] == "47.61" })
        val metadata = lightbox.state.value!!.mediaItems.first().metadata() as ImageMetadata
        assertEquals("Lake Constance", metadata.locationName)
        assertEquals(listOf("Boat"), metadata.tags!!.map { it.name })
        assertEquals(listOf("Ben"), metadata.faces!!.map { it.name })
        val texts = AppLauncher.visibleTexts(activity.window.decorView) + composeTexts()
        assertTrue(texts.toString(), listOf("Anna Berg", "lake.jpg", "Boat", "Ben").all { it in texts })
        assertEquals("Lake Constance", activity.findViewById<SettingsButton>(R.id.SETTING_BUTTON_DESCRIPTION).title)
        AppLauncher.screenshot(activity.window.decorView, File("target/lightbox-metadata.png"))

        lightbox.updateUserComment("Sailing with Ben")
        launcher.settle()
        lightbox.updateFilename("sailing.jpg")
        launcher.settle()
        assertEquals("Sailing with Ben" to "sailing.jpg", server.photoText(id))
    }

    @Test
    fun theChosenPlaceIsWrittenToTheServer() {
        val id = startWithOnlinePhoto()
        openOnline()

        // A tap on the place name opens the map at the photo's place.
        activity.findViewById<View>(R.id.SETTING_BUTTON_DESCRIPTION).clickTarget()!!.performClick()
        launcher.settle(40)
        assertEquals(R.id.CHANGE_LOCATION, navController.currentDestination?.id)
        AppLauncher.screenshot(activity.window.decorView, File("target/change-location.png"))

        // Google's map needs Play services, which Robolectric lacks, so it never reports itself ready:
        // the choice is made through the screen's view model, as its map and place search do.
        val screen = navHost.childFragmentManager.primaryNavigationFragment!!
        val choice = ViewModelProvider(screen, activity.viewModelFactory)[MediaLocationViewModel::class.java]
        choice.setLocation(MapsLocation(LatLng(48.14, 11.58), 12f, true, true))
        choice.changeMediaLocation(activity.currentLightboxDetails!!.toMediaItem())
        launcher.settle()
        assertEquals(48.14 to 11.58, server.photoLocation(id))
    }

    @Test
    fun confirmingTheRemovalSheetHandsItOnAndTheServerDropsTheLocation() {
        val id = startWithOnlinePhoto()
        val media = openOnline()
        // The online screens open the sheet for the lightbox's location action.
        navController.navigate(R.id.location_dialog)
        launcher.settle()
        val sheet = navHost.childFragmentManager.fragments.filterIsInstance<LocationRemoveDialog>().single()
        sheet.requireView().findViewById<TextView>(R.id.labelView).performClick()
        launcher.settle()

        assertEquals(true, navController.currentBackStackEntry!!.savedStateHandle.get<Boolean>(LocationRemoveDialog.KEY_LOCATION_REMOVE_REQUEST))
        // What the screens' view models then run with the photo the lightbox shows.
        val removed = runBlocking { RemoveLocationUseCase(photoService, Dispatchers.IO)(media) } as Resource.Success
        assertNull(removed.data.metadata.location)
        assertNull(server.photoLocation(id))
    }

    @Test
    fun removingTheLocationOfADeletedPhotoReportsTheError() {
        val id = startWithOnlinePhoto()
        val media = runBlocking { (activity.application as MainApplication).transferStateRepository.loadPhotos() }.first()
        runBlocking { photoService.delete(id, true) }

        val result = runBlocking { RemoveLocationUseCase(photoService, Dispatchers.IO)(media) }
        assertTrue(result.toString(), result is Resource.Error)
    }

    private val photoService get() = (activity.application as MainApplication).photoService

    private fun composeTexts(): List<String> {
        fun find(view: View): List<RootForTest> = when {
            view is RootForTest -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return find(activity.window.decorView).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
    }

    private fun picture(name: String): File {
        val file = File(File(System.getProperty("java.io.tmpdir"), "lightbox-${System.nanoTime()}").apply { mkdirs() }, "$name.jpg")
        val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
