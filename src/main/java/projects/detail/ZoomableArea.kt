/*
 * Wraps content in a full-size box that can be pinch-zoomed between 1x and 4x, panned, and
 * double-tapped to toggle zoom. The incoming ZoomData only seeds remembered state, so later
 * changes to it are not picked up. The current scale and offset are applied through a graphics
 * layer and passed back to the content on each recomposition. Pinch and pan offsets are clamped by
 * calculateZoomOffset so the scaled content stays over the box, while double tap uses
 * calculateCenterOffset.
 */
package projects.detail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Constraints
import kotlin.ranges.coerceIn

@Composable
fun ZoomableArea(
    zoomData: ZoomData,
    content: @Composable (BoxScope.(ZoomData) -> Unit),
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        var scale by remember { mutableStateOf(zoomData.scale) }
        var offset by remember { mutableStateOf(zoomData.offset) }
        val transformableState = rememberTransformableState { zoom, change, _ ->
            val minZoomScale = 1f
            val maxZoomScale = 4f
            val zoomThreshold = 1.05f
            // Zoom is a per-event multiplier, e.g. scale 3.5 times zoom 1.2 gives 4.2, clamped to
            // 4.
            scale = (scale * zoom).coerceIn(minZoomScale, maxZoomScale)

            if (scale <= zoomThreshold && zoom < 0f) {
                scale = minZoomScale
            }

            // The offset is re-clamped after every scale change because a smaller scale shrinks
            // the allowed pan range.
            offset = calculateZoomOffset(
                scale = scale,
                currentOffset = offset,
                change = change,
                constraints = constraints,
            )
        }

        Box(
            modifier = Modifier
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y,
                )
                .pointerInput(Unit) {
                    // Double tap switches between the unzoomed view and a zoom around the tapped point.
                    detectTapGestures(
                        onDoubleTap = { tapOffset ->
                            if (scale > 1f) {
                                // Any zoom above 1x resets to the unzoomed, unshifted view.
                                scale = 1f
                                offset = Offset.Zero
                            } else {
                                // From 1x, jumps to 2x and shifts so the tapped point moves toward
                                // the center.
                                scale = 2f
                                offset = calculateCenterOffset(tapOffset, constraints)
                            }
                        },
                    )
                }
                .transformable(transformableState)
                .fillMaxSize(),
        ) {
            content(
                ZoomData(
                    scale = scale,
                    offset = offset,
                ),
            )
        }

    }

}

/**
 * Adds the pan delta, multiplied by scale, to the current offset and clamps each axis to half the
 * extra size that scaling adds. E.g. width 1000 at scale 2 allows x from -500 to 500, and at scale
 * 1 the range collapses, so the offset is forced to zero.
 */
private fun calculateZoomOffset(
    scale: Float,
    currentOffset: Offset,
    change: Offset,
    constraints: Constraints,
): Offset {
    val maxOffsetFactor = 2
    val extraWidth = (scale - 1f) * constraints.maxWidth
    val extraHeight = (scale - 1f) * constraints.maxHeight
    val maxX = extraWidth / maxOffsetFactor
    val maxY = extraHeight / maxOffsetFactor
    val newOffsetX = (currentOffset.x + change.x * scale).coerceIn(-maxX, maxX)
    val newOffsetY = (currentOffset.y + change.y * scale).coerceIn(-maxY, maxY)
    return Offset(newOffsetX, newOffsetY)
}

/**
 * Takes the tap's distance from the container center, negates and doubles it to match 2x, then
 * clamps to half the container size. E.g. width 1000 with a tap at x 700: 700 - 500 = 200, giving
 * -400, which lies within ±500.
 */
private fun calculateCenterOffset(
    offset: Offset,
    constraints: Constraints,
): Offset {
    val centerFactor = 2f
    val centerFactorOffset = offset.x - (constraints.maxWidth / centerFactor)
    val centerFactorY = offset.y - (constraints.maxHeight / centerFactor)
    // Calculate the newX and newY values for centering the image within the container.
    val newX = (-centerFactorOffset * centerFactor).coerceIn(
        -(constraints.maxWidth / centerFactor),
        constraints.maxWidth / centerFactor,
    )
    val newY = (-centerFactorY * centerFactor).coerceIn(
        -(constraints.maxHeight / centerFactor),
        constraints.maxHeight / centerFactor,
    )
    return Offset(newX, newY)
}
