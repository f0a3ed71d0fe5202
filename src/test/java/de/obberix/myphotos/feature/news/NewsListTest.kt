/*
 * Checks that the drawer's news entry shows the user's recent published news, newest first, and
 * shows older ones on request from the same single server response. The test seeds news that
 * differ in date, language and published state, logs in and opens the news screen from the drawer.
 * nodes reads the semantics tree of the compose_view's root, and text and texts flatten it to
 * strings. loading reads NewsViewModel's state. The main looper is stepped one task at a time so
 * the loading state can be checked before the response is handled.
 */
package de.obberix.myphotos.feature.news

import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.url.ApiBaseUrl
import com.google.android.material.navigation.NavigationView
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import news.NewsViewModel
import photocloud.PhotoCloudServer

/** The drawer's news item opens the news list, loaded from the stand-in server. */
@RunWith(ManifestStartRunner::class)
class NewsListTest {

    private val launcher = AppLauncher(onboarded = true)

    /**
     * Registers the login on the server with the fixed password, then launches the app and logs in
     * through the launcher.
     */
    private fun logIn(login: String): MainActivity {
        server.addUser(login, "secret-password")
        val activity = launcher.launch().get()
        launcher.logIn(activity, login, "secret-password")
        return activity
    }

    /** The news screen's Compose nodes, after a draw lays them out. */
    private fun nodes(activity: MainActivity): List<SemanticsNode> {
        // The screenshot draws the decor view, which lays out the Compose content before its
        // semantics are read.
        AppLauncher.screenshot(activity.window.decorView, java.io.File("target/news.png"))
        // Relies on the compose_view's first child being its Compose root.
        val root = (activity.findViewById<ComposeView>(R.id.compose_view).getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    /**
     * Joins several text fragments with the default ", " separator, and gives null when the node
     * has no Text.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun texts(activity: MainActivity) = nodes(activity).mapNotNull { it.text() }

    /** Whether the news screen's state, which its refresh spinner shows, says the news are loading. */
    private fun loading(activity: MainActivity) = ViewModelProvider(activity)[NewsViewModel::class.java].newsState.value.isLoading

    @Test
    fun theDrawersNewsShowTheUsersRecentNewsNewestFirstAndOlderOnesOnRequest() {
        // One day in milliseconds.
        val day = 24 * 60 * 60 * 1000L
        // Older is two days old and Newer one day old, so Newer must come first.
        server.addNews("Older", "Printed books", tsPublished = System.currentTimeMillis() - 2 * day)
        server.addNews("Newer", "See https://shop.example/", tsPublished = System.currentTimeMillis() - day)
        // Published at 1000 ms after the epoch, far older than half a year, so it only appears
        // behind the button.
        server.addNews("Archive", "Last year's calendar", tsPublished = 1_000L)
        server.addNews("Neuer", "Nur deutsch", language = "de")
        server.addNews("Draft", "Not yet", published = false)
        server.addNews("Undated", "No date yet", tsPublished = null)
        val activity = logIn("anna@mail.example")

        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.newsFragment, 0)
        // Task by task until the news screen has its view: its request has just gone out, so the list is loading.
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!
        // Runs at most 100 main-looper tasks, stopping once the primary fragment, matched by
        // simple class name, is NewsFragment with its view.
        repeat(100) { if (navHost.childFragmentManager.primaryNavigationFragment?.let { it.view != null && it.javaClass.simpleName == "NewsFragment" } != true) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(loading(activity))
        launcher.settle(40)
        // Settles up to 10 more times until Newer is shown.
        repeat(10) { if ("Newer" !in texts(activity)) launcher.settle() }

        val shown = texts(activity)
        // Newer's index must be 0 or more and below Older's index, for example 1 in 0 until 3; if
        // Older is missing its index is -1, the range is empty and the assert fails.
        assertTrue(shown.toString(), shown.indexOf("Newer") in 0 until shown.indexOf("Older"))
        assertFalse("Archive" in shown || "Neuer" in shown || "Draft" in shown)
        // News older than half a year wait behind the button.
        nodes(activity).first { SemanticsActions.OnClick in it.config && it.children.any { child -> child.text() == "Show older news" } || it.text() == "Show older news" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle()
        assertTrue("Archive" in texts(activity))
        // Showing the older news leaves the screen not loading.
        assertFalse(loading(activity))
        // Exactly one call with path "news" shows that the older news came without a second
        // request.
        assertEquals(1, server.calls.count { it.path == "news" })
    }

    companion object {
        private val server = PhotoCloudServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
