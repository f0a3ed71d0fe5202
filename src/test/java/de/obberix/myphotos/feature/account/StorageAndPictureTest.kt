/*
 * Robolectric tests drive the app from its launch against one PhotoCloudServer that the whole
 * class shares; the companion starts it before any test and publishes its base URL through the
 * ApiBaseUrl system property. Each test registers its own login in setUp, then calls start to
 * launch MainActivity and log in, and only after that may it open a screen or show a dialog. The
 * assertions read two things: the server's recorded calls, filtered to this user's sessions, and
 * the Compose semantics trees of every window, found by reflection. click finds a node by its text
 * and invokes its OnClick action directly instead of sending a touch.
 */
package de.obberix.myphotos.feature.account

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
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
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer
import survey.SurveyRequestDialog

/**
 * The storage screen and the survey prompt, run from the app's start against the stand-in server,
 * with the session the login screen's code creates.
 */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StorageAndPictureTest {

    private val launcher = AppLauncher(onboarded = true)
    /**
     * Only start assigns this, so open, click and every assertion that reads the activity must run
     * after start.
     */
    private lateinit var activity: MainActivity

    /** Each test has its own user on the one server, which the app reaches from its start. */
    private val login = "anna${++users}@mail.example"

    @Before
    fun setUp() {
        // The @Before step runs before each test body, so the user already exists when a test
        // seeds storage, orders or properties ahead of start.
        server.addUser(login, PASSWORD)
    }

    private fun start() {
        // get() blocks until the launched activity is returned, and the login below needs its
        // application.
        activity = launcher.launch().get()
        // runBlocking waits for the login to finish, so the session exists before any screen sends
        // requests.
        runBlocking { (activity.application as MainApplication).sessionRepository.login(login, PASSWORD, null, null, null) }
    }

    private fun open(destination: Int) {
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        host.navController.navigate(destination)
        // The screen's requests and composition must settle before the assertions read calls or
        // texts.
        launcher.settle(40)
    }

    @Test
    fun storageScreenShowsTheServersFiguresAndBuyMoreOpensTheOrderPage() {
        // The seeding happens before start, so the screen's first requests already see this
        // storage and order.
        server.addStorage(login, 4000)
        server.addOrder(login, billSum = 1999, bonus = 250)
        start()
        open(R.id.accountStorageFragment)

        // containsAll ignores order and any extra calls, so the check needs only these four
        // requests to have been made.
        val paths = calls().map { "${it.method} ${it.path}" }
        assertTrue(paths.containsAll(listOf("GET account/user/storages/stats", "GET account/user/storages", "GET orders", "POST orders")))
        val texts = composeTexts()
        // The free 10000 MB and the 4000 MB bought: 14 GB in all.
        assertTrue(texts.toString(), texts.any { it.endsWith("of 14 GB used") })
        // The test expects billSum 1999 and bonus 250 to appear as 19,99 EUR and 2,50 EUR.
        assertTrue(texts.toString(), "19,99 EUR" in texts && "2,50 EUR" in texts)
        AppLauncher.screenshot(activity.window.decorView, File("target/storage-screen.png"))

        click("Extend or upgrade storage")
        // Robolectric records the intents the app starts instead of starting them; this takes the
        // one fired by the click.
        val opened = shadowOf(activity).nextStartedActivity
        // The pattern accepts any port, any digits after "c" and anything after "product=storage".
        assertTrue(opened.dataString, opened.dataString!!.matches(Regex("http://localhost:\\d+/shop/checkout/c\\d+\\?product=storage.*")))
    }

    @Test
    fun storageScreenWithoutOrdersShowsNoAdvantageProgram() {
        start()
        open(R.id.accountStorageFragment)

        val texts = composeTexts()
        assertTrue(texts.toString(), "You take part in no advantage program yet." in texts)
        assertTrue(texts.toString(), texts.none { it.startsWith("Your discount") })
    }

    @Test
    fun decliningTheSurveyMarksItDoneOnTheServer() {
        start()
        // The dialog is shown directly on the activity's fragment manager rather than reached
        // through an app flow.
        SurveyRequestDialog().show(activity.supportFragmentManager)
        launcher.settle(40)

        assertTrue("Help us improve MyPhotos" in composeTexts())
        click("No, thanks")
        launcher.settle(20)

        // The server is expected to hold the value with its quotes, as the JSON string "1".
        assertEquals("\"1\"", server.userProperty(login, SURVEY_KEY))
        // No fragment with this tag remaining means the dialog was dismissed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("SurveyRequestDialog"))
    }

    @Test
    fun aSurveyTheServerKnowsAsDoneIsNotMarkedAgain() {
        server.setUserProperty(login, SURVEY_KEY, "1")
        start()
        SurveyRequestDialog().show(activity.supportFragmentManager)
        launcher.settle(40)

        click("No, thanks")
        launcher.settle(20)

        // The app reads the property with a GET, and it sends no POST to any property path because
        // the value is already "1".
        assertTrue(calls().any { it.method == "GET" && it.path == "account/user/properties/$SURVEY_KEY" })
        assertTrue(calls().none { it.method == "POST" && it.path.startsWith("account/user/properties/") })
    }

    /** The requests this test's user made. */
    private fun calls() = server.sessionIds(login).let { ids -> server.calls.filter { it.header("cldId") in ids } }

    /** The semantics roots of every window, the sheets' own windows included. */
    private fun composeRoots(): List<SemanticsNode> {
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection; its
        // mViews field lists the root view of each window, dialogs' and sheets' included.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        // The search descends through ViewGroups and stops at each RootForTest, the Compose owner
        // view, without looking inside it.
        fun find(view: View): List<RootForTest> = when {
            view is RootForTest -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        // The unmerged tree keeps each child's text on its own node rather than merged into a
        // clickable parent.
        return windows.flatMap(::find).map { it.semanticsOwner.unmergedRootSemanticsNode }
    }

    /**
     * Pre-order: each node comes before its children, so ancestors are listed first.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * A node without a Text property adds nothing, because of orEmpty.
     */
    private fun composeTexts(): List<String> = composeRoots().flatMap { it.all() }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    /** Taps the clickable element that holds [text]. */
    private fun click(text: String) {
        val nodes = composeRoots().flatMap { it.all() }
        // In pre-order the outermost clickable whose subtree holds the text is found first; first
        // throws NoSuchElementException when no node matches.
        val target = nodes.first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.all().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }
        // The action is invoked without a touch event; the !! throws if the node has OnClick with
        // no action.
        target.config[SemanticsActions.OnClick].action!!.invoke()
        launcher.settle(10)
    }

    companion object {
        /**
         * A single server serves every test; the distinct logins keep the tests' data apart.
         */
        private val server = PhotoCloudServer()
        /**
         * JUnit creates a new instance for each test, so each instance takes the next number, e.g.
         * anna1, then anna2.
         */
        private var users = 0
        const val PASSWORD = "secret-password"
        const val SURVEY_KEY = "survey.completed.or.ignored"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // baseUrl is read after start.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.close()
            // Clearing the property leaves no server URL behind for later test classes.
            System.clearProperty(ApiBaseUrl.PROPERTY)
        }
    }
}
