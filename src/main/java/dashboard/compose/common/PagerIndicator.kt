/*
 * Draws a row of round dots, one per page of a Compose PagerState, and marks the dot of the
 * current page. Reading currentPage during composition redraws the dots whenever the pager settles
 * on another page. PagerIndicator only fills in a default inactive colour, the active colour at
 * 30% alpha, before delegating.
 */
package dashboard.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * One dot per page of [pagerState]; the dot of the current page in [activeColor].
 */
@Composable
fun HorizontalPagerIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    activeColor: Color,
    inactiveColor: Color,
    size: Dp = 8.dp,
) {
    // The gap between dots equals the dot size. With the default 8 dp, three pages take 3 * 8 + 2
    // * 8 = 40 dp.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(size)) {
        repeat(pagerState.pageCount) { page ->
            val color = if (page == pagerState.currentPage) activeColor else inactiveColor
            // The background is clipped to CircleShape, so each square box is drawn as a round
            // dot.
            Box(Modifier.size(size).background(color, CircleShape))
        }
    }
}

@Composable
fun PagerIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    activeColor: Color,
    inactiveColor: Color = activeColor.copy(alpha = 0.3f),
    indicatorSize: Dp = 8.dp,
) = HorizontalPagerIndicator(pagerState, modifier, activeColor, inactiveColor, indicatorSize)
