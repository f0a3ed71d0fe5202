package app.window

import android.app.Activity

/**
 * Helper for multi-window/split-screen mode detection.
 */
internal object MultiWindowChecker {

    /**
     * Requires API 24. The result holds only for this moment and can change while the activity
     * runs.
     */
    fun isInMultiWindow(activity: Activity): Boolean = activity.isInMultiWindowMode
}
