/*
 * Checks that the lightbox's face editor can move a face to another person and then take the name
 * off it again, with the result confirmed by asking the server. The test seeds the server with a
 * user, face recognition, a photo holding one face named Ben, a second photo and a person Clara,
 * then launches the app, logs in and opens the online timeline. openFaceEdit goes from the grid to
 * the lightbox, then to the info panel, then to the edit icon. nodes gathers the semantics of
 * every shown Compose root after a forced draw, and node and click find a node by predicate and
 * invoke the nearest click action. One server serves the whole class, and its base URL reaches the
 * app through a system property that must be set before launch.
 */
package de.obberix.myphotos.feature.lightbox.faces

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import account.model.BaseImage
import app.gridspan.SpanSizeAdapter
import com.google.android.material.navigation.NavigationView
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer

/**
 * The lightbox's face edit: opened from the faces row of the info panel of a photo tapped in
 * the online timeline, it puts a face into another person and takes the name off it again, on the
 * stand-in server.
 */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LightboxFaceEditTest {

    companion object {
        private const val PASSWORD = "secret-password"
        private const val LOGIN = "anna@mail.example"
        private val server = PhotoCloudServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // The app reads its API base URL from this property, so it must be set before the
            // activity is launched.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            // Cleared so that later test classes do not pick up the address of a closed server.
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    /**
     * Evaluated on each access because activity is only assigned inside the test, and reading it
     * before launch fails on the lateinit.
     */
    private val navController get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    @Test
    fun aFaceIsPutIntoAnotherPersonAndItsNameTakenOff() {
        server.addUser(LOGIN, PASSWORD)
        server.enableRecognition(LOGIN)
        val photo = server.addPhoto(LOGIN, picture())
        // The returned face id is what the later asserts use to ask the server for the face's
        // person.
        val face = server.addFace(photo, 10, 5, 8, 8, person = "Ben")
        server.addPhoto(LOGIN, picture())
        server.addCluster(LOGIN, "Clara")
        activity = launcher.launch().get()
        launcher.logIn(activity, LOGIN, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.timeline_graph, 0)
        launcher.settle(40)

        openFaceEdit(photo)
        AppLauncher.screenshot(activity.window.decorView, File("target/face-edit.png"))
        // Taps the node that shows the face's current person, Ben; the next step needs the naming
        // field this brings up.
        click { it.texts().contains("Ben") }
        // The naming field: typing part of a name lists the persons it matches.
        node { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("cla"))
        launcher.settle(40)
        // After "cla" is typed, Clara is listed among the matches, and tapping her assigns the
        // face on the server.
        click { it.texts().contains("Clara") }
        assertEquals("Clara", server.facePerson(face))
        // Once the name is assigned, the app is back at the online timeline's destination.
        assertEquals(R.id.remote_media_list_fragment, navController.currentDestination?.id)

        // The app is back in the timeline, so openFaceEdit goes through the grid again rather than
        // reusing an open lightbox.
        openFaceEdit(photo)
        click { it.texts().contains("Clara") }
        // Matches a longer text that mentions Clara, not the bare name label tapped just before;
        // tapping it clears the name, so the face's person becomes null.
        click { it.texts().any { text -> text.contains("Clara") && text != "Clara" } }
        assertNull(server.facePerson(face))
    }

    /** Taps the photo in the online timeline, the lightbox's info button, then the faces row's edit icon. */
    private fun openFaceEdit(id: String) {
        // The grid is only tapped when the lightbox is not already visible.
        if (activity.findViewById<View>(R.id.lightboxView).visibility != View.VISIBLE) {
            val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
            // Gives -1 when no image has this id; findViewHolderForAdapterPosition then finds
            // nothing and the !! throws.
            val position = (grid.adapter as SpanSizeAdapter).currentList.indexOfFirst { it is BaseImage && it.id == id }
            grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.mediaThumbnail).performClick()
            launcher.settle()
        }
        val editFaces = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Edit faces") }
        // When the edit icon is not yet in the semantics, the info panel is opened first so the
        // faces row appears.
        if (nodes().none(editFaces)) {
            activity.findViewById<View>(R.id.LIGHTBOX_ACTION_INFO_BUTTON).performClick()
            launcher.settle(40)
        }
        click(editFaces)
        assertEquals(R.id.facesEditDestination, navController.currentDestination?.id)
        assertEquals("Edit faces", activity.supportActionBar!!.title)
    }

    /**
     * Joins the display texts with the editable text so that the naming field's content also
     * counts; a missing EditableText adds nothing.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }

    /** The semantics nodes of the Compose views on the screen, after a drawing pass (which lays out lazy lists' items). */
    private fun nodes(): List<SemanticsNode> {
        // Draws the decor view into an off-screen bitmap of the same size so lazy lists lay out
        // their items; a zero width or height would make createBitmap throw.
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        // Walks the view tree recursively for Compose roots and drops the ones not shown, so
        // hidden screens add no nodes.
        fun find(view: View): List<RootForTest> = when {
            view is RootForTest -> if (view.isShown) listOf(view) else emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Parent comes before its children, depth first, so firstOrNull in node returns the
        // earliest match in tree order.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // The unmerged tree keeps each text node separate from its clickable ancestor, which is
        // why click has to climb to a parent.
        return find(activity.window.decorView).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
    }

    /**
     * When nothing matches, the error lists every text on screen.
     */
    private fun node(match: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes().let { nodes -> nodes.firstOrNull(match) ?: error("no such node among ${nodes.flatMap { it.texts() }}") }

    /** Taps the first node that matches, through the nearest node with a click action at or above it. */
    private fun click(match: (SemanticsNode) -> Boolean) {
        var target: SemanticsNode? = node(match)
        // Climbs parents until one carries OnClick; if the root is passed without one, target is
        // null and the !! throws.
        while (target != null && !target.config.contains(SemanticsActions.OnClick)) target = target.parent
        target!!.config[SemanticsActions.OnClick].action!!()
        launcher.settle(40)
    }

    private fun picture(): File {
        // nanoTime gives each call its own directory, so repeated calls do not overwrite one
        // another's lake.jpg.
        val file = File(File(System.getProperty("java.io.tmpdir"), "faceedit-${System.nanoTime()}").apply { mkdirs() }, "lake.jpg")
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
