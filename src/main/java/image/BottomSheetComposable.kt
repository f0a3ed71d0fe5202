/*
 * Wraps Compose's Image so that sheet and pager images take their clip shape and scaling from one
 * ComposeShapes value.
 */
package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import getSearchTitle.ComposeShapes

/**
 * Image content of the preview sheets and pagers.
 */
object BottomSheetComposable {
    @Composable
    fun Image(painter: Painter, contentDescription: String, modifier: Modifier = Modifier, shapes: ComposeShapes) {
        // The clip follows the caller's modifier, so it cuts the area left after any padding given
        // there.
        androidx.compose.foundation.Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier.clip(shapes.shape),
            contentScale = shapes.contentScale,
        )
    }
}
