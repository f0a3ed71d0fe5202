/*
 * Reads the safe insets of a DisplayCutout, in pixels, for each edge, so callers can keep content
 * clear of the cutout. Each getter returns the matching safeInset property as it is.
 */
package app.window

import android.view.DisplayCutout

/**
 * Helper for reading the safe insets of a [DisplayCutout].
 */
object DisplayCutoutHelper {

    fun getTopInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetTop
    }

    fun getBottomInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetBottom
    }

    fun getLeftInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetLeft
    }

    fun getRightInset(displayCutout: DisplayCutout): Int {
        return displayCutout.safeInsetRight
    }
}
