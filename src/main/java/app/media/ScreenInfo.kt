/*
 * Holds a screen's width and height size classes together with its raw dimensions in Dp. It
 * defines value equality over all four fields, so two instances describing the same screen compare
 * equal.
 */
package app.media

import androidx.compose.ui.unit.Dp

class ScreenInfo(
        val widthInfo: SizeClass,
        val heightInfo: SizeClass,
        val width: Dp,
        val height: Dp
) {

    /**
     * There are three buckets per axis, and each is a singleton object, so comparing them compares
     * identity.
     */
    sealed class SizeClass {
        object CompactSize : SizeClass()
        object MediumSize : SizeClass()
        object ExpandedSize : SizeClass()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenInfo) return false

        if (widthInfo != other.widthInfo) return false
        if (heightInfo != other.heightInfo) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Combines the same four fields as equals, using the usual factor of 31, so equal instances
     * hash equally.
     */
    override fun hashCode(): Int {
        var result = widthInfo.hashCode()
        result = 31 * result + heightInfo.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScreenInfo(widthInfo=$widthInfo, heightInfo=$heightInfo, width=$width, height=$height)"
    }

    /**
     * This companion is empty, but it lets extensions be declared on ScreenInfo.Companion.
     */
    companion object
}
