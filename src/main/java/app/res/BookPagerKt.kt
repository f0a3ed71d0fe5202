/*
 * Lays out a two-page book spread for each pager page and animates a page turn with a 3D rotation
 * as the pager scrolls. BookPager gives each book page half the width and derives an offset and a
 * turn angle for each visible pager page from the pager state. LeftBookPage and RightBookPage use
 * that angle to choose which book page indices to draw and on which side the turning sheet
 * appears. SinglePage applies the shared translation and the rotation in a graphics layer, and the
 * caller's pageContent draws each book page.
 */
package app.res

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import app.media.toDp

/**
 * pageContent receives book page indices, not pager indices: pager page 0 asks for -1 on the left,
 * and turns ask for indices two past the spread.
 */
@Composable
fun BookPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    isZoomed: Boolean,
    pageContent: @Composable (BoxScope, Int, Modifier, itemMaxDimensions: MaxItemDimensions) -> Unit
) {
    // Constraints are in pixels; each book page gets at most half the width and the full height,
    // so two fit side by side in the Row.
    BoxWithConstraints(modifier = modifier) {
        val parentWidth = constraints.maxWidth
        val parentHeight = constraints.maxHeight
        val parentScreenWidth = constraints.maxWidth / 2
        val itemMaxWidth = parentScreenWidth
        val itemMaxHeight = parentHeight
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
            userScrollEnabled = !isZoomed
        ) { page ->
            val pageOffset =
                (pagerState.currentPage - page) + pagerState.currentPageOffsetFraction
            // Each pager page shows a spread of two book pages
            val leftPageIndex = (2 * page) - 1
            // Example: pager page 3 shows book pages 5 and 6.
            val rightPageIndex = (2 * page)
            // With currentPage 3 and fraction 0.25, page 3 gets offset 0.25 and page 4 gets -0.75;
            // the pixel value moves the spread against the pager's scroll so it holds still while
            // its sheet turns.
            val pageOffsetPx = pageOffset * parentWidth
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Spreads coming in from the right have a negative offset and are not drawn; the
                // next pages show only through the revealed and landing sheets.
                if (pageOffset >= 0) {
                    // Offset 0.25 gives 45 degrees, 0.5 gives 90 (sheet edge-on), 1 gives 180.
                    val rotationY = pageOffset * 180
                    LeftBookPage(
                        pageOffsetPx,
                        pageContent,
                        leftPageIndex,
                        rotationY,
                        MaxItemDimensions(
                            itemMaxWidth = itemMaxWidth,
                            itemMaxHeight = itemMaxHeight
                        )
                    )
                    RightBookPage(
                        pageOffsetPx,
                        pageContent,
                        rightPageIndex,
                        rotationY,
                        MaxItemDimensions(
                            itemMaxWidth = itemMaxWidth,
                            itemMaxHeight = itemMaxHeight
                        )
                    )
                }
            }
        }
    }
}

@Composable
private fun LeftBookPage(
    pageOffsetPx: Float,
    pageContent: @Composable (BoxScope, Int, Modifier, itemMaxDimensions: MaxItemDimensions) -> Unit,
    leftPageIndex: Int,
    rotationY: Float,
    maxItemDimensions: MaxItemDimensions
) {
    // toDp turns the pixel limits into the Dp values widthIn and heightIn take.
    Box(
        modifier = Modifier
            .widthIn(max = toDp(maxItemDimensions.itemMaxWidth))
            .fillMaxWidth()
            .heightIn(max = toDp(maxItemDimensions.itemMaxHeight))
            .fillMaxHeight()
    ) {
        val pageModifier = Modifier.align(Alignment.CenterEnd)
        // The current left page stays flat underneath, since later Box children draw on top.
        SinglePage(
            modifier = Modifier.align(Alignment.CenterEnd),
            pageOffset = pageOffsetPx
        ) {
            pageContent(this, leftPageIndex, pageModifier, maxItemDimensions)
        }
        // During the second half of the flip the turning page lands on the left side
        if (rotationY > 90 && rotationY < 180) {
            // At 135 degrees, page 7 of spread 3 is drawn rotated 45 degrees around its right
            // edge, the spine, landing on the left side.
            SinglePage(
                modifier = Modifier.align(Alignment.CenterEnd),
                pageOffset = pageOffsetPx,
                transformOrigin = TransformOrigin(1f, 0.5f),
                rotationY = 180f - rotationY,
            ) {
                pageContent(this, leftPageIndex + 2, pageModifier, maxItemDimensions)
            }
        }
    }
}

@Composable
private fun RightBookPage(
    pageOffsetPx: Float,
    pageContent: @Composable (BoxScope, Int, Modifier, itemMaxDimensions: MaxItemDimensions) -> Unit,
    rightPageIndex: Int,
    rotationY: Float,
    maxItemDimensions: MaxItemDimensions
) {
    Box(
        modifier = Modifier
            .widthIn(max = toDp(maxItemDimensions.itemMaxWidth))
            .fillMaxWidth()
            .heightIn(max = toDp(maxItemDimensions.itemMaxHeight))
            .fillMaxHeight()
    ) {
        // CenterStart puts the right page against the spine, as CenterEnd does for the left.
        val pageModifier = Modifier.align(Alignment.CenterStart)
        // The next right page is revealed underneath the turning page
        if (rotationY > 0) {
            // Drawn first so the turning sheet covers it; for spread 3 this is page 8, visible
            // once the angle passes 0.
            SinglePage(
                modifier = Modifier.align(Alignment.CenterStart),
                pageOffset = pageOffsetPx
            ) {
                pageContent(this, rightPageIndex + 2, pageModifier, maxItemDimensions)
            }
        }
        // During the first half of the flip the page turns around its left edge
        if (rotationY <= 90) {
            // At exactly 90 only this branch draws the sheet, edge-on, because the left side
            // requires more than 90, so the sheet never appears on both sides.
            SinglePage(
                modifier = Modifier.align(Alignment.CenterStart),
                pageOffset = pageOffsetPx,
                transformOrigin = TransformOrigin(0f, 0.5f),
                rotationY = -rotationY
            ) {
                pageContent(this, rightPageIndex, pageModifier, maxItemDimensions)
            }
        }
    }
}

@Composable
private fun SinglePage(
    modifier: Modifier = Modifier,
    pageOffset: Float,
    transformOrigin: TransformOrigin = TransformOrigin.Center,
    rotationY: Float = 0f,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .graphicsLayer {
                // A larger camera distance weakens the perspective, so a page near the viewer is
                // less stretched as it rotates.
                cameraDistance = 64f
                translationX = pageOffset
                this.transformOrigin = transformOrigin
                this.rotationY = rotationY
            },
        propagateMinConstraints = false,
    ) {
        content()
    }
}
