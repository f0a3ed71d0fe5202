/*
 * Renders a vertical pager whose pages flip over like a wall calendar instead of sliding.
 * CalendarPager works out how far scrolling has carried past each page and cancels the pager's own
 * slide with a matching translation. It then hands that progress to CalendarPage. CalendarPage
 * stacks the next page flat underneath and the current page rotated about its top edge. SinglePage
 * and applyPageGraphics set the translation, pivot and rotation on one graphics layer.
 */
package app.res

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Composable
private fun CalendarPage(
    translationY: Float,
    content: @Composable BoxScope.(pageIndex: Int, dimensions: MaxItemDimensions, modifier: Modifier) -> Unit,
    index: Int,
    pageRotation: Float,
    dimensions: MaxItemDimensions,
) {
    Box {
        // The following page lies flat underneath while this one is being flipped away
        if (pageRotation > 0) {
            SinglePage(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .heightIn(max = dimensions.itemMaxHeight.toDp().dp),
                translationY = translationY,
                content = {
                    content(index + 1, dimensions, Modifier.fillMaxWidth())
                }
            )
        }
        // Past 90 degrees the page has turned beyond upright, so it is dropped and only the page
        // underneath shows. For example, a fraction of 0.25 gives 45 degrees and both pages are
        // drawn, while 0.6 gives 108 degrees and only the next page is drawn.
        if (pageRotation <= 90) {
            SinglePage(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .heightIn(max = dimensions.itemMaxHeight.toDp().dp),
                translationY = translationY,
                transformOrigin = TransformOrigin(.5f, 0f),
                rotationX = pageRotation,
                content = {
                    content(index, dimensions, Modifier.fillMaxWidth())
                }
            )
        }
    }
}

@Composable
fun CalendarPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    isZoomed: Boolean,
    content: @Composable BoxScope.(pageIndex: Int, dimensions: MaxItemDimensions, modifier: Modifier) -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        // Swiping is off while isZoomed is true, but pagerState can still be scrolled from code.
        VerticalPager(
            state = pagerState,
            modifier = Modifier.align(Alignment.Center),
            userScrollEnabled = !isZoomed
        ) { pageIndex: Int ->
            // How far the pager has scrolled past this page, in pages; the translation keeps the page in place
            val pageRotation = (pagerState.currentPage - pageIndex + pagerState.currentPageOffsetFraction)
            // This treats each page as tall as the box. For example, currentPage 3 with an offset
            // of 0.25 gives page 3 a value of 0.25, so it is pushed down a quarter of the height
            // and rotated 45 degrees.
            val translationY = pageRotation * constraints.maxHeight
            // Pages not yet reached give negative values and draw nothing, because the page before
            // them already draws them underneath itself.
            if (pageRotation >= 0) {
                CalendarPage(
                    translationY = translationY,
                    pageRotation = pageRotation * 180,
                    index = pageIndex,
                    content = content,
                    dimensions = MaxItemDimensions(constraints.maxWidth, constraints.maxHeight)
                )
            }
        }
    }
}

@Composable
private fun SinglePage(
    modifier: Modifier = Modifier,
    translationY: Float,
    transformOrigin: TransformOrigin = TransformOrigin.Center,
    rotationX: Float = 0F,
    content: @Composable BoxScope.() -> Unit,
) {

    Box(
        modifier = modifier
            .graphicsLayer {
                applyPageGraphics(translationY, transformOrigin, rotationX, this)
            },
    ) {
        content()
    }
}

private fun applyPageGraphics(
    translationY: Float, transformOrigin: TransformOrigin,
    rotationX: Float, graphicsLayerScope: GraphicsLayerScope
) {
    // A camera distance above the default of 8 flattens the perspective of the flip.
    graphicsLayerScope.cameraDistance = 64f
    graphicsLayerScope.translationY = translationY
    graphicsLayerScope.transformOrigin = transformOrigin
    graphicsLayerScope.rotationX = rotationX
}
