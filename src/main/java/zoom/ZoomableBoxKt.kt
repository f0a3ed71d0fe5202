/*
 * Draws its content scaled evenly and shifted by the given amounts through a graphics layer, which
 * changes only the drawing and not the space the box takes in layout, with the content placed at
 * the top-start corner.
 */
package zoom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

@Composable
public fun ZoomableBox(
    modifier: Modifier = Modifier,
    scale: Float,
    translationX: Float,
    translationY: Float,
    content: @Composable BoxScope.() -> Unit,
) = Box(
    modifier = modifier
        .graphicsLayer(
            scaleX = scale,
            scaleY = scale,
            translationX = translationX,
            translationY = translationY,
        ),
    contentAlignment = Alignment.TopStart,
) {
    content()
}
