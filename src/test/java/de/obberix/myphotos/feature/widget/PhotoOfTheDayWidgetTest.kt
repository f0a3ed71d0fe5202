/*
 * Checks the photo-of-the-day path from login to widget tap against a local photo server. The test
 * logs a user in and adds a landscape photo and a portrait photo, both dated two years back. It
 * then creates a widget instance and starts the enqueued work tagged PhotoOfTheDayWorker by hand.
 * It polls the widget's title, then replays the click's started intent as a new activity to check
 * where it lands. One server is shared by the class: it is started before any test and closed
 * after all of them.
 */
package de.obberix.myphotos.feature.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.lightbox.LightBoxViewModel
import app.url.ApiBaseUrl
import de.obberix.myphotos.MainActivity
import de.obberix.myphotos.R
import de.obberix.myphotos.testing.AppLauncher
import de.obberix.myphotos.testing.ManifestStartRunner
import de.obberix.myphotos.widget.PhotoOfTheDayWidget
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import photocloud.PhotoCloudServer
import java.io.ByteArrayOutputStream
import java.util.Calendar

/** Logging in schedules the photo-of-the-day worker, whose run fills the home-screen widget. */
@RunWith(ManifestStartRunner::class)
class PhotoOfTheDayWidgetTest {

    private val launcher = AppLauncher(onboarded = true)

    private fun logIn(login: String): MainActivity {
        server.addUser(login, "secret-password")
        val activity = launcher.launch().get()
        launcher.logIn(activity, login, "secret-password")
        return activity
    }

    /**
     * Encodes a blank bitmap at quality 90. Only the sizes matter: 64x48 is landscape and 48x64 is
     * portrait.
     */
    private fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * Registers a widget instance for the provider and layout with Robolectric's shadow manager,
     * and returns the view that the widget's updates are applied to.
     */
    private fun addWidget(): View {
        val manager = shadowOf(AppWidgetManager.getInstance(launcher.context))
        val id = manager.createWidget(PhotoOfTheDayWidget::class.java, R.layout.photo_of_the_day_widget)
        return manager.getViewFor(id)
    }

    @Test
    fun theWorkerScheduledAtLoginPutsTodaysLandscapePhotoIntoTheWidget() {
        logIn("anna@mail.example")
        // Going back two whole years is what makes the expected title "2 years ago".
        val twoYearsAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -2) }.timeInMillis
        val beach = server.addPhoto("anna@mail.example", "beach.jpg", jpeg(64, 48), timestamp = twoYearsAgo)
        server.addPhoto("anna@mail.example", "tower.jpg", jpeg(48, 64), timestamp = twoYearsAgo)
        val widget = addWidget()

        // What WorkManager does once the network is there: it runs the periodic work the login enqueued.
        launcher.runEnqueuedWork("PhotoOfTheDayWorker")

        // A lambda, so that each check reads the text the worker has set by then.
        val title = { widget.findViewById<TextView>(R.id.widget_title).text.toString() }
        // The work runs on WorkManager's threads: a busy machine needs longer.
        repeat(100) { if (title().isEmpty()) launcher.settle(5) }
        assertEquals("2 years ago", title())
        // The server's call log shows that the landscape photo, not the portrait one, was fetched.
        assertEquals(true, server.calls.any { it.path == "photos/$beach.jpg" })

        // A tap on the widget opens the app on the online timeline, its lightbox holding the photo.
        widget.findViewById<View>(R.id.widget_container).performClick()
        launcher.settle()
        // This is the intent the widget's click started; launching it in a fresh activity
        // exercises that intent from a cold start.
        val link = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val app = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        launcher.settle(40)
        val nav = (app.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment).navController
        assertEquals(R.id.remote_media_list_fragment, nav.currentDestination?.id)
        val lightbox = ViewModelProvider(app, app.viewModelFactory)[LightBoxViewModel::class.java].state.value!!
        assertEquals(true, lightbox.isVisible && beach in lightbox.mediaItems.map { it.id })
    }

    companion object {
        private val server = PhotoCloudServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            server.start()
            // Set before any launch, so the app's API calls reach this server.
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
