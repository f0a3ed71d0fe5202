/*
 * Works out a target size that fits the bitmap inside the frame's maximum width and height while
 * keeping its height-to-width ratio. It then returns a scaled copy of the bitmap at that size.
 */
package app.media

import android.graphics.Bitmap
import app.res.MaxItemDimensions

/**
 * Scales this bitmap to fit within [frameSize], keeping its aspect ratio.
 */
fun Bitmap.scaleToFrame(frameSize: MaxItemDimensions): Bitmap {

    // This is height over width, so a value above 1 means portrait; for example, a bitmap 2000
    // tall and 1000 wide gives 2.0.
    val aspectRatio = height / width.toFloat()
    val size: MaxItemDimensions = when {
        aspectRatio > 1 -> {
            // Portrait
            val width: Float = frameSize.itemMaxHeight / aspectRatio
            val height: Int
            // Portrait first fills the frame height. For example, a ratio of 2.0 in a 500x800
            // frame gives a width of 400, which fits, so the result is 400x800. If the width
            // overflows instead, the height shrinks by itemMaxWidth / width and the width is
            // pinned.
            if (width.toInt() > frameSize.itemMaxWidth) {
                height = (frameSize.itemMaxHeight * (frameSize.itemMaxWidth / width)).toInt()
                MaxItemDimensions(frameSize.itemMaxWidth, height)
            } else {
                MaxItemDimensions(width.toInt(), frameSize.itemMaxHeight)
            }
        }

        else -> {
            // Landscape / square
            val height: Float = frameSize.itemMaxWidth.toFloat() * aspectRatio
            val width: Float
            // Landscape or square first fills the frame width. For example, a ratio of 0.5 in a
            // 500x800 frame gives a height of 250, so the result is 500x250.
            if (height > frameSize.itemMaxHeight) {
                width = frameSize.itemMaxWidth.toFloat() * (frameSize.itemMaxHeight / height)
                MaxItemDimensions(width.toInt(), frameSize.itemMaxHeight)
            } else {
                MaxItemDimensions(frameSize.itemMaxWidth, height.toInt())
            }
        }
    }
    // The final false turns off bilinear filtering when scaling.
    return Bitmap.createScaledBitmap(this, size.itemMaxWidth, size.itemMaxHeight, false)
}
