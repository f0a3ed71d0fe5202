/*
 * Renders a horizontal pager as a stack of cards that turn like book pages. Each page is moved
 * back over the viewport by its scroll offset, and that offset, measured in page widths, drives a
 * Y-axis rotation of 180 degrees per page width. GeneralCardPager works out the offset,
 * translation and rotation for each page and passes them to GeneralCardPage. GeneralCardPage puts
 * the following page under the turning one, and SinglePage wraps each page in a graphics layer set
 * up by applyPageTransform. Swiping is turned off while isZoomed is true.
 */
package app.res

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * pageContent receives a page index and a modifier that fills the available width and height.
 */
@Composable
@ExperimentalFoundationApi
fun GeneralCardPager(modifier: Modifier = Modifier, pagerState: PagerState, isZoomed: Boolean,
                     pageContent: @Composable (BoxScope.(page: Int, modifier: Modifier) -> Unit)) {
    BoxWithConstraints(
        modifier = modifier,
        propagateMinConstraints = false,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .align(Alignment.Center),
            userScrollEnabled = !isZoomed
        ) { page ->
            // Shift each page back by its scroll offset so the pages stay stacked and flip in place
            val localOffset = pagerState.currentPage - page + (pagerState.currentPageOffsetFraction)
            val widthForNextPage = localOffset * constraints.maxWidth
            // Example: currentPage 3 with fraction 0.25 gives page 3 an offset of 0.25, so it
            // shifts by a quarter of maxWidth and rotates 45 degrees; page 4 gets -0.75 and page 2
            // gets 1.25.
            val rotationForPreviousPager = localOffset * 180
            val sizes = MaxItemDimensions(constraints.maxWidth, constraints.maxHeight)
            // Pages with a negative offset are ahead of the turning page and are skipped, because
            // the turning page's own GeneralCardPage draws the page behind it as page + 1.
            if (localOffset >= 0) {
                GeneralCardPage(widthForNextPage, pageContent, page, rotationForPreviousPager, sizes)
            }
        }
    }

}

/**
 * At rotation 0 only the current page is drawn. Between 0 and 90 degrees both pages are drawn,
 * with the next page first so it lies below. Above 90 degrees only the next page is drawn.
 */
@Composable
@ExperimentalFoundationApi
private fun GeneralCardPage(
    widthForNextPage: Float,
    pageContent: @Composable BoxScope.(page: Int, modifier: Modifier) -> Unit,
    page: Int,
    rotationForPreviousPager: Float,
    sizes: MaxItemDimensions,
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false,
    ) {
        // Both layers share this modifier, so they sit at the same top-centre position with the
        // same vertical padding from sizes and overlap exactly.
        val modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(
                vertical = sizes.itemMaxHeight.toDp().dp,
            )

        // The following page lies underneath while the current one is being turned
        if (rotationForPreviousPager > 0) {
            SinglePage(
                modifier = modifier,
                widthForNextPage = widthForNextPage,
                transformOrigin = TransformOrigin.Center,
                rotationForPreviousPager = 0f,
            ) {
                pageContent(page + 1, Modifier
                    .fillMaxWidth()
                    .wrapContentSize()
                    .fillMaxHeight())
            }
        }
        // The current page is drawn only until it stands edge-on
        if (rotationForPreviousPager <= 90f) {
            SinglePage(
                modifier = modifier,
                widthForNextPage = widthForNextPage,
                transformOrigin = TransformOrigin(0f, 0f),
                rotationForPreviousPager = rotationForPreviousPager,
            ) {
                pageContent(page, Modifier
                    .fillMaxWidth()
                    .wrapContentSize()
                    .fillMaxHeight())
            }
        }
    }
}



/**
 * A Box whose graphics layer applies the translation and rotation, so transforms only affect
 * drawing, not layout.
 */
@Composable
@ExperimentalFoundationApi
private fun SinglePage(
    modifier: Modifier = Modifier,
    widthForNextPage: Float,
    transformOrigin: TransformOrigin = TransformOrigin.Center,
    rotationForPreviousPager: Float = 0f,
    pageContent: @Composable BoxScope.() -> Unit,
) = Box(
    modifier = modifier
        .graphicsLayer {
            applyPageTransform(
                translationX = widthForNextPage,
                transformOrigin = transformOrigin,
                rotationY = rotationForPreviousPager,
                graphicsLayer = this,
            )
        },

    contentAlignment = Alignment.TopStart,
    propagateMinConstraints = false,
) {
    pageContent()
}

private fun applyPageTransform(
    translationX: Float,
    transformOrigin: TransformOrigin,
    rotationY: Float,
    graphicsLayer: GraphicsLayerScope,
) {
    // A fixed camera distance sets how strong the perspective of the rotated page looks during the
    // turn.
    graphicsLayer.cameraDistance = 64f
    graphicsLayer.translationX = translationX
    graphicsLayer.transformOrigin = transformOrigin
    graphicsLayer.rotationY = -rotationY
}
