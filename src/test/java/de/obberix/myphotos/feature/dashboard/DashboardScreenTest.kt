package de.obberix.myphotos.feature.dashboard

import android.view.View
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.lightbox.LightBoxViewModel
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
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import photocloud.PhotoCloudServer
import java.io.ByteArrayOutputStream
import java.io.File

/** Job 81: the drawer's dashboard shows the tiles the server computes, and their actions run. */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardScreenTest {

    companion object {
        private val server = PhotoCloudServer()
        private var users = 0

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }

    private val login = "dora${++users}@mail.example"
    private val launcher = AppLauncher(onboarded = true)
    private lateinit var activity: MainActivity

    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController

    /** Logs in through the drawer header and opens the drawer's dashboard item. */
    @Before
    fun addUser() {
        server.addUser(login, "secret-password", firstname = "Dora", lastname = "Berg")
    }

    private fun openDashboard() {
        activity = launcher.launch().get()
        activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0).findViewById<View>(R.id.loginButton).performClick()
        launcher.settle()
        activity.findViewById<EditText>(R.id.emailInput).setText(login)
        activity.findViewById<EditText>(R.id.passwordInput).setText("secret-password")
        activity.findViewById<View>(R.id.signInSecondaryButton).performClick()
        launcher.settle()
        // The dashboard loads its tiles once, when it opens; on a busy machine the login takes longer.
        val sessions = (launcher.context as de.obberix.myphotos.MainApplication).sessionRepository
        repeat(20) { if (sessions.getCurrentSession() == null) launcher.settle() }
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.dashboardFragment, 0)
        launcher.settle(40)
        // The tiles come in one answer; a busy machine takes a few frames more to show them.
        repeat(10) { if (texts().isNotEmpty()) return else launcher.settle() }
    }

    /** Compose lays out changed content when it draws; the screenshot draws the screen as a person sees it. */
    private fun nodes(): List<SemanticsNode> {
        AppLauncher.screenshot(activity.window.decorView, File("target/dashboard.png"))
        val root = (activity.findViewById<ComposeView>(R.id.compose_view).getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root)
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun texts() = nodes().mapNotNull { it.text() }

    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    @Test
    fun theDashboardGreetsTheUserWithTheirCountsAndShowsTheirUploadsAndPhotoOfTheDay() {
        server.addPhoto(login, "beach.jpg", jpeg())
        server.addPhoto(login, "hill.jpg", jpeg())

        openDashboard()

        assertEquals(R.id.dashboardFragment, navController.currentDestination?.id)
        val texts = texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Hello Dora Berg", "2 photos, 0 videos, 0 projects", "Last uploaded", "Photo of the day")))
        assertFalse(texts.contains("Upload photos"))
    }
}
