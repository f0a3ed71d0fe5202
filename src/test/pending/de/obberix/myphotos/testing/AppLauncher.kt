package de.obberix.myphotos.testing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.settings2.SettingsStore
import de.obberix.myphotos.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Opens the app the way the launcher does, on a device whose MediaStore holds the given pictures.
 */
class AppLauncher(private val onboarded: Boolean) {
    val context: Context = RuntimeEnvironment.getApplication()
    private val mediaStore = DeviceMediaStore.install()

    /** Puts a picture into the device's MediaStore, taken at [takenAt] (milliseconds). */
    fun addPicture(file: File, takenAt: Long = file.lastModified()) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        DeviceMediaStore.addPicture(context, file, takenAt, bounds.outWidth, bounds.outHeight)
    }

    /** Launches the launcher intent and lets the splash and the first screen run. */
    fun launch(): ActivityController<MainActivity> {
        if (onboarded) {
            SettingsStore(context).onboardingVersion = 0
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle()
        return controller
    }

    /** Runs the main looper until the background work of the screen has posted its results. */
    fun settle(rounds: Int = 20) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /** The texts a person sees: every shown, non-empty TextView, in layout order. */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Draws the view tree into a PNG file. */
        fun screenshot(view: View, file: File) {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
