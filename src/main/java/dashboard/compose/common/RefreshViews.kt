/*
 * Wraps content in Material pull-to-refresh containers: one shows a staggered grid inside a
 * vertically scrolling box and reports reaching the bottom, the other stacks content in a padded
 * column. The caller owns isRefreshing, setting it true while loading and false when done, so the
 * indicator hides.
 */
package dashboard.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RefreshableStaggeredGrid(
    topPadding: Dp = 920.dp,
    columnWidth: Dp = 560.dp,
    isRefreshing : Boolean = false,
    onEnd : () -> Unit = {},
    onRefresh : () -> Unit = {},
    content: @Composable () -> Unit,

    ) {
    val pullRefreshState = rememberPullRefreshState(isRefreshing, { onRefresh() })
    val state = rememberScrollState()
    // This is recomputed when the scroll offset or the maximum scroll position changes. It is true
    // only once the offset reaches the maximum scroll position.
    val isLastItemVisible = remember(state.value, state.maxValue) { state.value == state.maxValue }
    // pullRefresh comes before verticalScroll, so it sits outside the scroller and gets the
    // nested-scroll deltas left over once scrolling is already at the top.
    val modifier = Modifier.pullRefresh(pullRefreshState).verticalScroll(state)
    Box(modifier= modifier) {

        // zIndex keeps the indicator above the grid, which is declared later and would otherwise
        // draw over it.
        val pullRefreshIndicatorModifier = Modifier.align(Alignment.TopCenter).zIndex(100f)
        PullRefreshIndicator(isRefreshing, pullRefreshState, pullRefreshIndicatorModifier)

        // SideEffect runs after every successful composition, so onEnd fires on each recomposition
        // while the offset equals the maximum, including at first display when the content fits
        // and both are 0.
        SideEffect {
            if (isLastItemVisible){
                onEnd()
            }
        }

        // topPadding is the grid's maximum width: at 920dp with columnWidth 560dp, ceil(920/560)
        // gives 2 columns of 460dp each, and below 560dp there is one column.
        StaggeredVerticalGrid(
            modifier = Modifier.widthIn(max = topPadding),
            columnWidth = columnWidth,
            content = { content() }
        )

    }
}
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeRefreshColumn(
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit,
) {

    val pullRefreshState = rememberPullRefreshState(isRefreshing, { onRefresh() })

    // Unlike the grid variant there is no verticalScroll, so the pull registers only from nested
    // scrolling that content itself dispatches.
    val modifier= Modifier.pullRefresh(pullRefreshState)
    Box(modifier= modifier) {

        val pullRefreshIndicatorModifier = Modifier.align(Alignment.TopCenter).zIndex(100f)
        PullRefreshIndicator(isRefreshing, pullRefreshState, pullRefreshIndicatorModifier)
        Column(Modifier.padding(contentPadding)) {
            content()
        }

    }
}
