package app.window

import android.content.Context
import android.graphics.Rect
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

/**
 * Helper for reading the current window metrics.
 */
object WindowMetricsHelper {

    /**
     * Returns the bounds of the current window.
     */
    fun getWindowBounds(context: Context): Rect {
        val wm = context.getSystemService(WindowManager::class.java)
        // Requires API 30. The bounds cover the whole window, including areas under system bars
        // and cutouts.
        return wm.currentWindowMetrics.bounds
    }

    /**
     * Returns the insets of the current window as [WindowInsetsCompat].
     */
    fun getWindowInsets2(context: Context): WindowInsetsCompat {
        val wm = context.getSystemService(WindowManager::class.java)
        val insets = wm.currentWindowMetrics.windowInsets
        // Wraps the platform insets so callers can use the compat API.
        return WindowInsetsCompat.toWindowInsetsCompat(insets)
    }
}
