/*
 * Renders the dashboard as a pull-to-refresh staggered grid of tiles and routes every user
 * interaction back through a single onAction callback. DashboardScreen collects the view model's
 * tile state and passes it down unchanged. Dashboard keeps no state of its own beyond a remembered
 * fade-in state per tile. For each tile, the runtime subtype of its tileData selects which tile
 * composable is drawn.
 */
package de.obberix.myphotos.feature.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import aifeatures.DashboardAiFeaturesTile
import dashboard.compose.common.RefreshableStaggeredGrid
import dashboard.compose.common.UnderConstructionTile
import dashboard.contest.DashboardAwardTile
import ui.dashboard.DashboardState
import ui.dashboard.DashboardViewModel
import de.obberix.myphotos.repository.dashboard.TileData
import dashboard.faq.DashboardFaqTile
import app.dashboard.lastordered.DashboardLastOrderedProduct
import dashboard.lastproject.DashboardLastProject
import app.dashboard.lastuploaded.LastUploadedTile
import locals.LocalRuntimeConfig
import locals.LocalTilesInitiallyVisible
import app.dashboard.newmemories.DashboardNewMemoriesTile
import dashboard.photoOfTheDay.DashboardFlashbackEventTile
import dashboard.photoOfTheDay.DashboardPhotoOfTheDayTile
import dashboard2.DashboardStatusTile
import app.theme.getDimens
import app.theme.tileSpacing
import app.dashboard.tutorial.DashboardTutorialTile
import dashboard.DashboardUploadPhotosTile

/**
 * Stateless renderer: output depends only on state and the composition locals it reads. The
 * default onAction discards every action.
 */
@Composable
fun Dashboard(
    state: DashboardState,
    onAction: (DashboardAction) -> Unit = {},
) {
    // Loading only drives the refresh indicator; tiles keep rendering while it is true.
    val loading = state.isLoading
    // Pull to refresh sends RefreshDashboard, while reaching the bottom sends ObjectAction, so the
    // two stay distinguishable to the receiver.
    RefreshableStaggeredGrid(
        isRefreshing = loading,
        onRefresh = { onAction(DashboardAction.RefreshDashboard) },
        onEnd = { onAction(DashboardAction.ObjectAction) },
        content = {
            for (tile in state.tiles) {
                // Every tile in the loop reads the same local value.
                val initiallyVisible = LocalTilesInitiallyVisible.current
                // Each tile starts from the local's visibility and is then driven to visible
                val visibleState = remember {
                    // If the local is true, the current and target states are already equal and no
                    // animation runs. If it is false, the fade-in plays once when the tile is
                    // first composed.
                    MutableTransitionState(initiallyVisible).apply { targetState = true }
                }
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = fadeIn()
                ) {
                    // Read as a boolean and consulted only by the fallback branch below.
                    val underConstruction = LocalRuntimeConfig.current
                    // Binding data in the subject smart-casts it per branch. Most tiles receive
                    // the whole typed data, while some get a single field such as product or url.
                    when (val data = tile.tileData) {
                        is TileData.Greeting -> DashboardStatusTile(
                            data = data,
                            modifier = Modifier.padding(getDimens().tileSpacing)
                        )
                        is TileData.LastUploaded -> LastUploadedTile(
                            tileData = data,
                            onAction = onAction
                        )
                        is TileData.Dismissed -> DashboardUploadPhotosTile(
                            onAction = onAction
                        )
                        is TileData.Unavailable -> DashboardTutorialTile(
                            onTrackingAction = onAction
                        )
                        is TileData.Idle -> DashboardFaqTile()
                        is TileData.PhotoAward -> DashboardAwardTile(
                            title = data.url,
                            onClick = onAction
                        )
                        is TileData.AiFeatures -> DashboardAiFeaturesTile(
                            aiFeatures = data,
                            onAction = onAction
                        )
                        is TileData.LastProject -> DashboardLastProject(
                            data = data,
                            onAction = onAction
                        )
                        is TileData.LastOrderedProduct -> DashboardLastOrderedProduct(
                            productData = data.product,
                            onAction = onAction
                        )
                        is TileData.NewMemories -> DashboardNewMemoriesTile(
                            data = data,
                            onAction = onAction
                        )
                        is TileData.FlashbackEvent -> DashboardFlashbackEventTile(
                            data = data,
                            onEvent = onAction
                        )
                        is TileData.PhotoOfTheDayCandidates -> {
                            // With an empty candidate list nothing is drawn, so the animated
                            // wrapper has no content for this tile.
                            if (data.candidates.isNotEmpty()) {
                                DashboardPhotoOfTheDayTile(
                                    data = data,
                                    onPhotoClick = onAction
                                )
                            }
                        }
                        else -> {
                            // Any TileData subtype not listed above shows a placeholder with the
                            // tile's title and text when the flag is true, and nothing when it is
                            // false.
                            if (underConstruction) {
                                UnderConstructionTile(
                                    title = tile.title,
                                    text = tile.text,
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}

@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    onAction: (DashboardAction) -> Unit
) {

    // Collecting without an initial value means tilesState is a StateFlow, so its current value is
    // used on the first frame. Each new emission recomposes Dashboard.
    val state by viewModel.tilesState.collectAsState()
    // onAction is forwarded unchanged, so actions reach the screen's caller rather than the view
    // model.
    Dashboard(
        state = state,
        onAction = onAction
    )
}
