/*
 * Fits content of a given aspect ratio into the largest box the available space allows, then zooms
 * and pans it toward the area described by a ZoomArea state. One transition keyed on that state
 * drives three 400 ms animations (zoom, padding and offset), so a state change moves all of them
 * together. Their combined scale and pixel translation go to ZoomableBox, which changes only how
 * the content is drawn. The content receives the fitted size so it can lay itself out at that
 * size.
 */
package zoom

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.DpSize
import app.media.toDp
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * @param state control of [ZoomAreaLayout]
 * @param size defines the size of content
 * @param content content of [ZoomAreaLayout]
 */
@Composable
public fun ZoomAreaLayout(
    modifier: Modifier = Modifier,
    state: ZoomArea,
    size: Size,
    content: @Composable BoxScope.(DpSize) -> Unit,
) {
    // The zoom, padding and offset animations below all read from this transition, so a new state
    // restarts them in step.
    val transition = updateTransition(state, label = "Zoom Area")
    // Width over height of the content, compared with the constraints' ratio to decide which axis
    // the content fills.
    val sizeRatio = size.width / size.height
    // Black fills any space the fitted content leaves, and clipping hides whatever the zoom pushes
    // past these bounds.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .clip(RectangleShape),
    ) {
        BoxWithConstraints(
            modifier = Modifier.align(Alignment.Center),
        ) {
            val parentConstraintsRatio =
                constraints.maxWidth.toFloat() / constraints.maxHeight

            // Scale that fits the content's aspect ratio into the available constraints
            val contentScale = if (sizeRatio < parentConstraintsRatio) {
                // Content narrower than the space fills the height, and x holds how much wider the
                // space is; for example, 1000x500 constraints with a ratio of 1 give x = 1000 /
                // 500 = 2.
                val contentWidth =
                    constraints.maxWidth / (constraints.maxHeight * sizeRatio)
                Offset(contentWidth, 1f)
            } else if (sizeRatio > parentConstraintsRatio) {
                // Content wider than the space fills the width, and y holds how much taller the
                // space is.
                val contentHeight =
                    constraints.maxHeight / (constraints.maxWidth / sizeRatio)
                Offset(1f, contentHeight)
            } else {
                Offset(1f, 1f)
            }
            // Dividing out the fit factor gives the fitted box in whole pixels, which is 500x500
            // in the example above.
            val contentWidth = (constraints.maxWidth / contentScale.x).roundToInt()
            val contentHeight = (constraints.maxHeight / contentScale.y).roundToInt()

            val animationDuration = 400

            // Inverts the relative size of the zoom area, never going below 1, and multiplies by
            // the fit factor; the smaller axis wins, so a relative size of 0.5x0.5 with a factor
            // of (2,1) gives min(4, 2) = 2.
            val zoomScale by transition.animateFloat(
                transitionSpec = { tween(animationDuration) },
                label = "Zoom Size Animation",
            ) { zoomState ->
                val scaleX = (1f / zoomState.relativeSize.width).coerceAtLeast(1f)
                val scaleY = (1f / zoomState.relativeSize.height).coerceAtLeast(1f)
                min(scaleX * contentScale.x, scaleY * contentScale.y)
            }

            // Expresses the padding as a fraction of the fitted content size, keeping the smaller
            // of the two axes.
            val paddingScale by transition.animateFloat(
                transitionSpec = { tween(animationDuration) },
                label = "Padding Scale Animation",
            ) { zoomState ->
                val scale = min(
                    zoomState.horizontalZoomPadding / toDp(contentWidth),
                    zoomState.verticalZoomPadding / toDp(contentHeight),
                )
                // Zero-sized content makes the division infinite or NaN, and that case counts as
                // no padding.
                if (scale.isInfinite() || scale.isNaN()) 0f else scale
            }

            // The offset is a fraction of the content size and is turned into pixels below.
            val offset by transition.animateOffset(
                transitionSpec = { tween(animationDuration) },
                label = "Offset Animation",
            ) { zoomState ->
                zoomState.relativeOffset
            }

            // Shrinks the zoom by the padding on both sides
            val scale = (zoomScale - paddingScale * zoomScale * 2).coerceAtLeast(0f)

            // The translation grows with the zoom, so an offset.x of 0.25 on 500-pixel content at
            // scale 2 moves the content 250 pixels; a padding scale of 0.1 leaves 0.8 of the zoom.
            ZoomableBox(
                scale = scale,
                translationX = contentWidth * scale * offset.x,
                translationY = contentHeight * scale * offset.y,
            ) {
                // The content gets the fitted size rather than the zoomed one, because the zoom is
                // applied only while drawing.
                content(DpSize(toDp(contentWidth), toDp(contentHeight)))
            }
        }
    }
}
