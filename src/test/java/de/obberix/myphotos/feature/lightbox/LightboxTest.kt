/*
 * Tests the lightbox that MainActivity shows over its lists, opened from a device picture or from
 * the online timeline. It covers sharing with and without a rotation, rating, the info panel's
 * texts and edits, and changing or removing a photo's place, reading each result back from the
 * server or the share intent. openFromTimeline seeds three photos for a fresh user, logs in and
 * taps the middle one, and openInfo adds a tap on the info button. The Compose parts are reached
 * through their semantics tree: nodes() collects it from every shown Compose host, and typeInto
 * and editRowOf climb from a node with a given text to the ancestor holding the action they need.
 */
package de.obberix.myphotos.feature.lightbox

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import account.model.BaseImage
import account.model.Resource
import android.widget.TextView
import app.gridspan.SpanSizeAdapter
import app.res.DrawableIds
import app.lightbox.LightBoxViewModel
import de.obberix.myphotos.common.RatingView
import de.obberix.myphotos.common.material.settings.SettingsButton
import app.lightbox.toMediaItem
import app.map.MediaLocationViewModel
import app.maps.MapsLocation
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.feature.dialog.remote.remove.location.LocationRemoveDialog
import kotlinx.coroutines.Dispatchers
import photo.media.usecase.RemoveLocationUseCase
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/**
 * The lightbox over MainActivity, opened by a tap on a photo: in the device gallery (the start
 * screen) and in the online timeline (drawer "Photos online", after logging in through the drawer
 * header), against the stand-in server.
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
            // Registered once for the whole class. The timeline's middle photo is placed near
            // these coordinates, so its place row can show this name.
            server.addPlace("Lake Constance", 47.6, 9.4)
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
     * Bumped per test instance, so each test registers its own user on the shared server.
     */
    private val login = "anna${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity
    /**
     * Kept so a test can recreate the activity as a rotation would.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Read from the activity's store with its factory. An existing instance is returned, and a
     * missing one is built the way the app builds it.
     */
    private val lightbox get() = ViewModelProvider(activity, activity.viewModelFactory)[LightBoxViewModel::class.java]
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
    private val navController get() = navHost.navController

    /** The view that takes a row's taps: the row or the first of its children with a click listener. */
    private fun View.clickTarget(): View? = if (hasOnClickListeners()) this else
        (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).clickTarget() } }

    /**
     * Settles 20 rounds by default; steps that wait on the server pass 40.
     */
    private fun tap(id: Int, rounds: Int = 20) {
        activity.findViewById<View>(id).performClick()
        launcher.settle(rounds)
    }

    /**
     * Anna has three photos online, a day apart; the middle one was taken at the lake, with Ben on
     * it. She logs in through the drawer header, opens "Photos online" from the drawer and taps the
     * second photo, so the lightbox holds all three.
     */
    private fun openFromTimeline(): String {
        server.addUser(login, PASSWORD, firstname = "Anna", lastname = "Berg")
        server.enableRecognition(login)
        // A fixed instant. The other two photos lie 86,400,000 ms after and before it.
        val day = java.time.Instant.parse("2024-07-14T12:00:00Z").toEpochMilli()
        server.addPhoto(login, picture("beach"), day + 24 * 60 * 60 * 1000L)
        val id = server.addPhoto(login, picture("lake"), day)
        server.addPhoto(login, picture("hill"), day - 24 * 60 * 60 * 1000L)
        // Close to the place registered in startServer. The face box added next tags a person on
        // this same photo.
        server.setPhotoLocation(id, 47.61, 9.41)
        server.addFace(id, 10, 5, 8, 8, person = "Ben")
        controller = launcher.launch()
        activity = controller.get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.timeline_graph, 0)
        launcher.settle(40)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val items = (grid.adapter as SpanSizeAdapter).currentList
        // The adapter also holds rows that are not photos, so the position used is the index of
        // the second BaseImage in the whole list. The assertion checks that it is the middle
        // photo.
        val second = items.indexOf(items.filterIsInstance<BaseImage>()[1])
        assertEquals(id, (items[second] as BaseImage).id)
        // The tap goes to the thumbnail view inside the bound row.
        grid.findViewHolderForAdapterPosition(second)!!.itemView.findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lightboxView).visibility)
        return id
    }

    private fun openInfo(): String = openFromTimeline().also { tap(R.id.LIGHTBOX_ACTION_INFO_BUTTON, 40) }

    @Test
    fun tappingADevicePictureOpensTheLightboxAndItsShareHandsACopyToTheChooser() {
        launcher.addPicture(picture("device"))
        activity = launcher.launch().get()
        launcher.settle(40)

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Taps the thumbnail bound at adapter position 1. The !! fails if that position is not
        // bound.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mediaThumbnail).performClick()
        launcher.settle()
        // The view model's state, and not just a view, must report the lightbox as visible.
        assertTrue(lightbox.state.value!!.isVisible)
        tap(R.id.share)

        assertTrue(sharedBytes().isNotEmpty())
    }

    /** The device turns while the online photo is downloaded for sharing: the sheet comes back and hands the download on. */
    @Test
    fun anOnlinePhotosShareOutlastsARotationAndHandsTheDownloadToTheChooser() {
        openFromTimeline()
        // There is no settle between the tap and recreate(), so the download is still running when
        // the activity is torn down and rebuilt.
        activity.findViewById<View>(R.id.share).performClick()
        activity = controller.recreate().get()
        launcher.settle(40)

        assertTrue(sharedBytes().isNotEmpty())
    }

    /**
     * Takes the next started activity, the chooser, unwraps the ACTION_SEND intent inside it and
     * reads the whole stream behind its URI through the content resolver. nextStartedActivity
     * consumes the recorded intent.
     */
    private fun sharedBytes(): ByteArray {
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        return activity.contentResolver.openInputStream(shared)!!.use { it.readBytes() }
    }

    @Test
    fun theRateButtonShowsTheStarsAndTheTappedRatingReachesTheServer() {
        val id = openFromTimeline()
        assertTrue(activity.findViewById<View>(R.id.LIGHTBOX_MORE_BUTTON).isEnabled)

        tap(R.id.ACTION_RATE)
        val stars = activity.findViewById<RatingView>(R.id.LIGHTBOX_RATING_VIEW)
        assertEquals(View.VISIBLE, stars.visibility)
        val row = stars.getChildAt(0) as ViewGroup
        // Child 3 of the first row is the fourth star, so the rating sent is 4.
        row.getChildAt(3).performClick()
        launcher.settle()

        assertEquals(4, server.photo(id)!!["rating"])
        // The four stars up to the tapped one show as selected, the fifth not.
        assertEquals(List(4) { true } + false, (0 until 5).map { row.getChildAt(it).tag == DrawableIds.ratingStarSelected })
    }

    @Test
    fun theShareButtonSendsThePhotosBytes() {
        openFromTimeline()
        tap(R.id.share, 40)

        val shared = sharedBytes()
        val image = android.graphics.BitmapFactory.decodeByteArray(shared, 0, shared.size)
        // Matches the 40 by 30 bitmap that picture() wrote, so the shared bytes decode to the
        // uploaded image's size.
        assertEquals(40 to 30, image.width to image.height)
    }

    @Test
    fun theInfoPanelShowsNameDatePlaceAndFacesAndTakesANewCommentAndName() {
        val id = openInfo()

        // Texts are gathered both from the view tree and from the Compose semantics nodes.
        val texts = AppLauncher.visibleTexts(activity.window.decorView) + nodes().flatMap { it.texts() }
        assertTrue(texts.toString(), listOf("lake.jpg", "July 14, 2024", "Ben").all { it in texts })
        // The place row's title is the name registered in startServer near the photo's
        // coordinates.
        assertEquals("Lake Constance", activity.findViewById<SettingsButton>(R.id.SETTING_BUTTON_DESCRIPTION).title)
        // Bounds of the node showing the file name. Wider than high means the name was not wrapped
        // over several lines.
        val name = nodes().first { "lake.jpg" in it.texts() }.size
        assertTrue("the name reads on one line: $name", name.width > name.height)
        AppLauncher.screenshot(activity.window.decorView, File("target/lightbox-metadata.png"))

        // The comment field takes input directly, while the file name first needs its row's edit
        // button.
        typeInto("Comment", "Sailing with Ben")
        editRowOf("lake.jpg")
        typeInto("Filename", "sailing.jpg")
        // Both edits reach the server once the keyboard action ends each input.
        assertEquals("Sailing with Ben" to "sailing.jpg", server.photoText(id))

        // "Close the details" closes the panel only, as the device's back key does
        tap(R.id.LIGHTBOX_COLLAPSE_BUTTON)
        // Only the metadata flag turns false. The lightbox stays visible and navigation stays on
        // the online list.
        assertEquals(false to true, lightbox.state.value!!.isMetadataVisible to lightbox.state.value!!.isVisible)
        assertEquals(R.id.remote_media_list_fragment, navController.currentDestination?.id)
    }

    @Test
    fun thePlaceRowOpensTheMapAndTheChosenPlaceIsWrittenToTheServer() {
        val id = openInfo()

        // The row's click target, found depth first, opens the location screen.
        activity.findViewById<View>(R.id.SETTING_BUTTON_DESCRIPTION).clickTarget()!!.performClick()
        launcher.settle(40)
        assertEquals(R.id.CHANGE_LOCATION, navController.currentDestination?.id)

        // Google's map needs Play services, which Robolectric lacks, so it never reports itself ready:
        // the choice is made through the screen's view model, as its map and place search do.
        val screen = navHost.childFragmentManager.primaryNavigationFragment!!
        // Scoped to the location screen's fragment and built with the activity's factory.
        val choice = ViewModelProvider(screen, activity.viewModelFactory)[MediaLocationViewModel::class.java]
        // The new place is 48.14, 11.58, and changeMediaLocation then writes it for the photo the
        // lightbox shows.
        choice.setLocation(MapsLocation(LatLng(48.14, 11.58), 12f, true, true))
        choice.changeMediaLocation(activity.currentLightboxDetails!!.toMediaItem())
        launcher.settle()
        assertEquals(48.14 to 11.58, server.photoLocation(id))
    }

    @Test
    fun thePlaceRowsRemoveButtonAsksAndTheServerDropsTheLocation() {
        val id = openInfo()

        // The place row's own action button opens a confirmation sheet first.
        activity.findViewById<SettingsButton>(R.id.SETTING_BUTTON_DESCRIPTION).findViewById<View>(R.id.action_button).performClick()
        launcher.settle()
        val sheet = navHost.childFragmentManager.fragments.filterIsInstance<LocationRemoveDialog>().single()
        // Clicking the sheet's label confirms the removal.
        sheet.requireView().findViewById<TextView>(R.id.labelView).performClick()
        launcher.settle(40)

        assertNull(server.photoLocation(id))
    }

    @Test
    fun removingTheLocationOfADeletedPhotoReportsTheError() {
        server.addUser(login, PASSWORD)
        val id = server.addPhoto(login, picture("lake"))
        // Logs in through the repository directly, with the three remaining arguments null, so no
        // login screen is involved.
        runBlocking { (launcher.context as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
        activity = launcher.launch().get()
        // Loaded before the delete, so media still describes the photo that the server then
        // removes.
        val media = runBlocking { (activity.application as MainApplication).transferStateRepository.loadPhotos() }.first()
        runBlocking { photoService.delete(id, true) }

        // The use case runs directly, outside any view model, and its result must be
        // Resource.Error.
        val result = runBlocking { RemoveLocationUseCase(photoService, Dispatchers.IO)(media) }
        assertTrue(result.toString(), result is Resource.Error)
    }

    /**
     * Reads activity, so it works only after launch() has assigned it.
     */
    private val photoService get() = (activity.application as MainApplication).photoService

    /** Types into the info panel's text field labelled [label] and ends the input with the keyboard's action. */
    private fun typeInto(label: String, text: String) {
        // The first node whose texts contain the label. When none does, the error lists every
        // node's texts.
        var field = nodes().firstOrNull { label in it.texts() } ?: error("no $label among ${nodes().map { it.texts() }}")
        // The label can sit below the field itself, so the search climbs until a node carries
        // SetText. The !! fails if the root is passed without one.
        while (!field.config.contains(SemanticsActions.SetText)) field = field.parent!!
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        // The keyboard action is sent after the text is set, and it is what ends the input.
        field.config[SemanticsActions.OnImeAction].action!!()
        launcher.settle()
    }

    /** Taps the edit button in the row that shows [text]. */
    private fun editRowOf(text: String) {
        // Pre-order list of a node and all of its descendants.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        var row = nodes().first { text in it.texts() }
        // Climbs from the text's node until its subtree holds a clickable node, then clicks the
        // first such node in pre-order.
        while (row.all().none { it.config.contains(SemanticsActions.OnClick) }) row = row.parent!!
        row.all().first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
        launcher.settle()
    }

    /**
     * Both the static text list and the editable text count, so a field matches by its label or by
     * its content.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** The semantics nodes of the Compose views on the screen. */
    private fun nodes(): List<SemanticsNode> {
        fun find(view: View): List<RootForTest> = when {
            // Compose hosts that are not shown are skipped, so only what is on screen is searched.
            view is RootForTest -> if (view.isShown) listOf(view) else emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // Unmerged trees keep child nodes separate, so each text is found on the node that shows
        // it.
        return find(activity.window.decorView).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
    }

    private fun picture(name: String): File {
        // A new directory per call, named by nanoTime, lets the file keep exactly the given name
        // even when a name is reused. The info panel is expected to show that exact name.
        val file = File(File(System.getProperty("java.io.tmpdir"), "lightbox-${System.nanoTime()}").apply { mkdirs() }, "$name.jpg")
        val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
