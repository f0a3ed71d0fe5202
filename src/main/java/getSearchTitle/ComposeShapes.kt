package getSearchTitle

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale

/**
 * How a preview image is cut and scaled: previews are fitted whole, other images fill their box.
 */
class ComposeShapes(val shape: Shape, val contentScale: ContentScale) {
    companion object {
        fun previewScale() = ComposeShapes(RectangleShape, ContentScale.Fit)

        fun defaultScale() = ComposeShapes(RectangleShape, ContentScale.Crop)
    }
}
