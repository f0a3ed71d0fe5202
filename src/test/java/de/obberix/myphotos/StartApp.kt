package de.obberix.myphotos

import android.graphics.Bitmap
import android.graphics.Color
import app.url.ApiBaseUrl
import de.obberix.myphotos.testing.AppLauncher
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import de.obberix.myphotos.testing.ManifestStartRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import photocloud.PhotoCloudServer

/**
 * Starts the app under Robolectric as a person opens it, prints what the screen shows and saves a
 * screenshot to target/start-screen.png:
 *
 *     mvn test -Dtest=StartApp [-Dpictures=a.jpg,b.jpg] [-Donboarded=true]
 *
 * The pictures go into the device's MediaStore first; without -Dpictures three plain pictures made
 * here are used. -Donboarded=true starts after onboarding, otherwise as the first launch. The app
 * talks to the stand-in server of stubs/ on this machine.
 */
@RunWith(ManifestStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        private val server = PhotoCloudServer()

        /** Before the application is made: its API clients take the stand-in's address. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl)
        }
    }

    @Test
    fun start() {
        val launcher = AppLauncher(onboarded = System.getProperty("onboarded").toBoolean())
        val pictures = System.getProperty("pictures").orEmpty().split(',').filter { it.isNotBlank() }.map(::File)
        (pictures.ifEmpty { samplePictures() }).forEach(launcher::addPicture)

        val activity = launcher.launch().get()
        val root = activity.window.decorView
        println("Screen texts:")
        AppLauncher.visibleTexts(root).forEach { println("  $it") }
        val screenshot = File("target/start-screen.png")
        AppLauncher.screenshot(root, screenshot)
        println("Screenshot: ${screenshot.absolutePath}")
    }

    /** Three solid pictures, taken a day apart. */
    private fun samplePictures(): List<File> {
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        return listOf(Color.RED, Color.GREEN, Color.BLUE).mapIndexed { index, color ->
            val file = File("target/sample-pictures/picture-$index.jpg")
            file.parentFile?.mkdirs()
            val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.setLastModified(now - index * day)
            file
        }
    }
}
