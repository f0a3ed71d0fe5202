/*
 * Drives the app like a user up to a project's detail, then navigates straight to a preview
 * destination with an argument bundle and checks the Compose page bar and which preview files the
 * server was asked for. The companion shares one server across the class, and each test instance
 * gets its own account through the users counter. openProject must run first, because it sets
 * activity, on which navHost, screen and nodes depend. nodes finds the first ComposeView under the
 * shown screen and flattens its semantics tree; pageButtons, enabled and tapLast read and act on
 * that tree.
 */
package de.obberix.myphotos.feature.projects

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.feature.projects.detail.Abstract3dDisplayFragment
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import photocloud.PhotoCloudServer

/**
 * The 3D/page preview of a project (its previews from projects/{id}/previews) and
 * of an ordered product (its pages up to the back cover), opened from the project detail.
 */
@RunWith(ManifestStartRunner::class)
class Preview3dTest {

    /**
     * One server serves every test of the class: it is started before the first test and closed
     * after the last, so accounts and photos from earlier tests stay on it.
     */
    companion object {
        private const val PASSWORD = "secret-password"
        private val server = PhotoCloudServer()
        private var users = 0

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // The app reads its API base from this system property, so it has to be set before any
            // launch.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            // Clearing it keeps later test classes from pointing at this closed server.
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }

    /**
     * JUnit builds a new instance for each test, so ++users gives each test its own login on the
     * shared server, e.g. vera1@..., vera2@....
     */
    private val login = "vera${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment

    private fun screen() = navHost().childFragmentManager.primaryNavigationFragment!!

    /** Logs in through the drawer header and opens the project [name] from the drawer's projects overview. */
    private fun openProject(name: String) {
        activity = launcher.launch().get()
        launcher.logIn(activity, login, PASSWORD)
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.projectsOverviewFragment, 0)
        launcher.settle(40)
        // The overview list is read from whatever screen is primary after the drawer navigation.
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in AppLauncher.visibleTexts(it) }.performClick()
        launcher.settle(40)
    }

    /** No screen of the tree opens the preview: it is opened under the destination ids the code names. */
    private fun openPreview(destination: Int, vararg args: Pair<String, Any?>) {
        // bundleOf turns the pairs into the destination's arguments; destination may be a fragment
        // id or an action id, as the third test passes an action.
        navHost().navController.navigate(destination, bundleOf(*args))
        launcher.settle(40)
    }

    private fun nodes(): List<SemanticsNode> {
        // Depth-first search that returns the first ComposeView in the tree, or null if there is
        // none.
        fun composeView(view: View): ComposeView? = view as? ComposeView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeView(group.getChildAt(it)) } }
        // Child 0 of the ComposeView is cast to RootForTest to reach its semantics owner; the
        // unmerged tree keeps each button as its own node instead of folding it into a parent.
        val root = (composeView(screen().requireView())!!.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
        // Lists a node before its children, so the result is in tree order, which pageButtons
        // relies on for first, previous, next and last.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    /** The page buttons of the bottom bar (first, previous, next, last): whether each can be tapped. */
    private fun pageButtons() = nodes().filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.take(4)

    /**
     * A button counts as enabled when its config lacks the Disabled property; on the first of
     * three previews this gives [false, false, true, true].
     */
    private fun enabled() = pageButtons().map { SemanticsProperties.Disabled !in it.config }

    private fun tapLast() {
        // Index 3 is the last-page button; its OnClick action is invoked directly, and the call
        // fails if fewer than four buttons exist.
        pageButtons()[3].config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle(40)
    }

    /**
     * Paths of all recorded server calls that start with prefix, in call order.
     */
    private fun loaded(prefix: String) = server.calls.map { it.path }.filter { it.startsWith(prefix) }

    @Test
    fun aProjectsPreviewsArePagedFromTheFirstToTheLast() {
        server.addUser(login, PASSWORD)
        val id = server.addProject(login, "Wedding book", articleId = 9926, articleGroupId = 4,
            previewTypes = listOf("cover_front", "single_page", "cover_back"))
        openProject("Wedding book")
        openPreview(R.id.projects3dDisplayFragment, "ALBUM_ID" to id, "ARTICLE_ID" to 9926, "ARTICLE_GROUP_ID" to 4)

        val preview = screen() as Abstract3dDisplayFragment
        // One preview per type given to addProject, in that order.
        assertEquals(listOf("$id-p0", "$id-p1", "$id-p2"), preview.viewModel.projectPreviewsState.value!!.map { it.id })
        assertEquals(listOf(false, false, true, true), enabled())
        tapLast()
        assertEquals(listOf(true, true, false, false), enabled())
        // Jumping to the last page must have requested the stream of the third preview.
        assertTrue(loaded("projects/$id/previews/").toString(), "projects/$id/previews/$id-p2/stream" in loaded("projects/$id/previews/"))
    }

    /** A card-type project with a single preview shows it alone, without page buttons. */
    @Test
    fun aSinglePreviewIsShownWithoutPageButtons() {
        server.addUser(login, PASSWORD)
        val id = server.addProject(login, "Poster", articleGroupId = 4, previewTypes = listOf("preview"))
        openProject("Poster")
        openPreview(R.id.projects3dDisplayFragment, "ALBUM_ID" to id, "ARTICLE_GROUP_ID" to 4)
        // With a single preview, only one Button-role node is left, so take(4) returns one.
        assertEquals(1, pageButtons().size)
        // The prefix ends in "$id-p", so only per-preview stream requests count, and exactly one
        // was made.
        assertEquals(listOf("projects/$id/previews/$id-p0/stream"), loaded("projects/$id/previews/$id-p"))
    }

    /** An ordered product is paged from its first page to its back cover, as the page editor action opens it. */
    @Test
    fun anOrderedProductIsPagedUpToItsBackCover() {
        server.addUser(login, PASSWORD)
        server.addProject(login, "Wedding book")
        val product = server.addOrderedProduct(login, "Calendar 2027", articleGroupId = 4, pages = 2)
        openProject("Wedding book")
        openPreview(R.id.action_global_pageEditorFragment2, "ALBUM_ID" to product, "PAGES_UNKNOWN" to true)
        assertEquals(listOf(false, false, true, true), enabled())
        tapLast()
        assertEquals(listOf(true, true, false, false), enabled())
        // After tapLast, the product's page image 2.jpg must have been requested.
        assertTrue(loaded("orderedProducts/$product/previews/").toString(), "orderedProducts/$product/previews/2.jpg" in loaded("orderedProducts/$product/previews/"))
    }
}
