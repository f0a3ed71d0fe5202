/*
 * Reports whether a media item's size, after undoing digital zoom, fits within 1600 pixels on both
 * sides.
 */
package app.memories

val MediaItem.isWithinLimit: Boolean
    get() {
        val width: Int
        val height: Int
        val digitalZoomRatio = metadata.digitalZoomRatio
        // A missing ratio or one below 1.0 uses the raw size. For example, 4000x3000 at zoom 2.5
        // becomes 1600x1200, which passes.
        if (digitalZoomRatio != null && digitalZoomRatio >= 1.0) {
            width = (metadata.width / digitalZoomRatio).toInt()
            height = (metadata.height / digitalZoomRatio).toInt()
        } else {
            width = metadata.width
            height = metadata.height
        }
        return width <= 1600 && height <= 1600
    }
