/*
 * Folds every bitmap plugin in the list over the receiver in list order, so each one gets the
 * previous plugin's output along with the same bitmap.
 */
package image.plugin

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import graphics.TextLayoutParams

@Composable
public fun TextLayoutParams.applyImagePlugins(
    imagePlugins: List<ImagePlugin>,
    imageBitmap: ImageBitmap
): TextLayoutParams {
    var imagePainterWrapped: TextLayoutParams = this

    // Other plugin kinds are skipped; if none remain, the receiver comes back unchanged.
    val bitmapPlugins = imagePlugins.filterIsInstance<ImagePlugin.BitmapImagePlugin>()

    bitmapPlugins.forEach { plugin ->
        imagePainterWrapped = plugin.transformBitmap(
            imageBitmap,
            imagePainterWrapped
        )
    }

    return imagePainterWrapped
}
