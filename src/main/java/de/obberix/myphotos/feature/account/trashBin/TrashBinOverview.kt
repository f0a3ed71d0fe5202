/*
 * Renders the trash bin screen: it collects the view model's content state and per-tab selection
 * state, then lays out a header, a tab bar and the current tab's items in one lazy grid. Every
 * user intent goes out as a TrashAction through onAction. A swipe gesture is the only path here
 * that calls the view model directly, through refresh(). The string key in state.currentOverview
 * drives the count, selection and tab-index helpers. The TrashBinTab enum drives sorting, column
 * count, cell content and the empty-tab message.
 */
package de.obberix.myphotos.feature.account.trashBin

import android.app.Activity
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import selectionview.AlbumDisplay as albumDisplay
import selectionview.MediaDisplay
import selectionview.Toolbar as selectionToolbar
import selectionview.TopBar as titleToolbar
import account.model.Album
import account.model.HasDifferId
import account.model.BaseImage as Media
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel.TrashBinSelectionState
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel.TrashBinState
import app.compose.display.isTablet
import dashboard.compose.common.SwipeRefreshColumn
import app.res.StringIds as Strings
import ui.tabs2.renderTabsView
import app.theme.AppTheme
import app.theme.contentPadding
import app.theme.disabled
import app.theme.title

@Composable
fun TrashBinOverview(
    onAction: (TrashAction) -> Unit,
    viewModel: TrashBinViewModel
) {
    // Both flows are collected as Compose state, so each new value from the view model recomposes
    // the screen.
    val state by viewModel.state.collectAsState()
    val selectionState by viewModel.selectionState.collectAsState()

    // Only the current tab's selection counts here. With an unrecognised tab key the list is
    // empty, so the top bar shows the title.
    val selectedItems = state.selectedKeys(selectionState)

    // A count of 0, from an empty tab or an unrecognised key, makes the grid show the empty-tab
    // message instead of items.
    val tabItemCount = state.tabItemCount()

    Scaffold(
        topBar = { TrashBinTopBar(selectedItems, onAction) }
    ) { p ->
        // Updated directly when a tab is picked, so the grid uses the new tab before the state catches up
        var selectedContainer = TrashBinTab.fromKey(state.currentOverview)
        // The cast requires the composition's context to be an Activity, because the tablet check
        // is called on that Activity.
        val activity = LocalContext.current as Activity
        val isTabletLayout = activity.isTablet()
        // For example, the photo tab on a phone gives 3 columns and the albums tab on a tablet
        // gives 4.
        val columns = gridSpan(selectedContainer, isTabletLayout)
        SwipeRefreshColumn(
            isRefreshing = state.loading,
            onRefresh = { viewModel.refresh() }
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
            ) {
                // The header and tab bar span the full row, so they sit above the items whatever
                // the column count.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    TrashBinHeader(selectionState.selectionMode, onAction)
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    val selectedTabIndex = state.selectedTabIndex()
                    renderTabsView(
                        TrashBinTab.tabs(state),
                        selectedTabIndex,
                        { tabKey ->
                            selectedContainer = TrashBinTab.fromKey(tabKey)
                            // This screen only reports the chosen key; switching
                            // state.currentOverview is left to whoever handles SetTab.
                            onAction(TrashAction.SetTab(tabKey))
                        },
                        {},
                    )
                }
                if (tabItemCount > 0) {
                    // The count comes from the string key in state, while the sorted list comes
                    // from selectedContainer. The indices handed to each cell assume both describe
                    // the same tab.
                    val tabItems = state.sortItems(selectedContainer)
                    items(tabItemCount) { tabIndex ->
                        TrashBinContent(tabItems, selectedContainer, tabIndex, selectedItems, onAction)
                    }
                } else {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        // The when over the enum is exhaustive, so every tab has its own empty
                        // message.
                        val text = when (selectedContainer) {
                            TrashBinTab.PHOTO -> stringResource(Strings.trashBinEmptyPhotos)
                            TrashBinTab.EVENTS -> stringResource(Strings.trashBinEmptyEvents)
                            TrashBinTab.ALBUMS -> stringResource(Strings.trashBinEmptyAlbums)
                            TrashBinTab.PROJECTS -> stringResource(Strings.trashBinEmptyProjects)
                            TrashBinTab.ORDERED_PRODUCTS -> stringResource(Strings.trashBinEmptyOrderedProducts)
                        }
                        NoContentText(text)
                    }
                }
            }
        }
    }
}

@Composable
private fun TrashBinTopBar(selectedKeys: List<String>, onAction: (TrashAction) -> Unit) {
    // Each pair links an action id with the TrashAction it sends. Both apply to the current
    // selection, not to single items.
    val actions = listOf(
        "ACTION_DELETE_SELECTION" to { onAction(TrashAction.ClickOnDeleteSelection) },
        "ACTION_RECOVER_SELECTION" to { onAction(TrashAction.ClickOnRecoverSelection) },
    )
    // Crossfade animates the swap between the two toolbars when the first item is selected or the
    // last one is cleared.
    Crossfade(targetState = selectedKeys.isNotEmpty(), label = "") { hasSelection ->
        if (hasSelection) {
            selectionToolbar(
                selectedKeys,
                actions,
            ) {
                // The trailing lambda is the selection toolbar's cancel handler.
                onAction(TrashAction.ClickOnCancelSelection)
            }
        } else {
            // The trailing lambda is the back handler of the plain title bar.
            titleToolbar(stringResource(Strings.trashBinTitle)) {
                onAction(TrashAction.ClickOnBack)
            }
        }
    }
}

/**
 * The keys match the ones in selectedKeys and selectedTabIndex. Any other key counts as an empty
 * tab.
 */
private fun TrashBinState.tabItemCount(): Int {
    return when (currentOverview) {
        "TAB_ALBUMS" -> albums.size
        "TAB_PROJECT" -> projects.size
        "TAB_ORDEREDPRODUCTS" -> orderedProducts.size
        "TAB_EVENT" -> events.size
        "TAB_MEDIA" -> media.size
        else -> 0
    }
}

/**
 * The selection is stored per tab, so switching tabs shows that tab's own selected keys.
 */
private fun TrashBinState.selectedKeys(selectionState: TrashBinSelectionState): List<String> {
    return when (currentOverview) {
        "TAB_ALBUMS" -> selectionState.albums
        "TAB_PROJECT" -> selectionState.projects
        "TAB_ORDEREDPRODUCTS" -> selectionState.orderedProducts
        "TAB_EVENT" -> selectionState.events
        "TAB_MEDIA" -> selectionState.media
        else -> emptyList()
    }
}

// Position of the current tab in the tab bar
private fun TrashBinState.selectedTabIndex(): Int {
    // An unrecognised key falls back to 0, the media tab's position.
    return when (currentOverview) {
        "TAB_ALBUMS" -> 2
        "TAB_PROJECT" -> 3
        "TAB_ORDEREDPRODUCTS" -> 4
        "TAB_EVENT" -> 1
        "TAB_MEDIA" -> 0
        else -> 0
    }
}

/**
 * Results are ordered newest first. Media sort by their metadata timestamp and the other types by
 * tsCreated. sortedByDescending returns a new list and keeps equal timestamps in their existing
 * order, so the lists in the state stay untouched.
 */
private fun TrashBinState.sortItems(containerType: TrashBinTab): List<HasDifferId> = when (containerType) {
    TrashBinTab.PHOTO -> media.sortedByDescending { it.metadata.timestamp }
    TrashBinTab.EVENTS -> events.sortedByDescending { it.tsCreated }
    TrashBinTab.ALBUMS -> albums.sortedByDescending { it.tsCreated }
    TrashBinTab.PROJECTS -> projects.sortedByDescending { it.tsCreated }
    TrashBinTab.ORDERED_PRODUCTS -> orderedProducts.sortedByDescending { it.tsCreated }
}

/**
 * Photos get the denser grid: 5 columns on tablets and 3 elsewhere. All other tabs get 4 or 2.
 */
private fun gridSpan(selectedContainer: TrashBinTab, isTablet: Boolean): Int =
    if (selectedContainer == TrashBinTab.PHOTO) if (isTablet) 5 else 3 else
        if (isTablet) 4 else 2

@Composable
private fun NoContentText(text: String) {
    // Uses the theme's content padding on all four sides around the centred message.
    Column(
        modifier = Modifier.padding(
            vertical = AppTheme.dimens.contentPadding,
            horizontal = AppTheme.dimens.contentPadding
        ),
    ) {
        Text(
            text = text,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun RemoveAllContentButton(
    selectionMode: Boolean,
    onAction: (TrashAction) -> Unit
) {
    // Disabled while items are being selected
    Crossfade(targetState = !selectionMode, label = "") { enabled ->
        val border = if (enabled) BorderStroke(2.dp, AppTheme.colors.primary) else BorderStroke(2.dp, AppTheme.colors.disabled)
        // The border colour follows the enabled flag. It is the theme's primary colour when active
        // and the disabled colour otherwise.
        OutlinedButton(
            onClick = { onAction(TrashAction.ClickOnEmptyTrash) },
            modifier = Modifier,
            enabled = enabled,
            border = border,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent, contentColor = Color.Black),
            contentPadding = PaddingValues(horizontal = 11.dp, vertical = 14.dp),
        ) {
            // The button shows only this icon, with no text label.
            Icon(imageVector = Icons.Default.Delete, contentDescription = null)
        }
    }
}

@Composable
private fun TrashBinContent(
    items: List<HasDifferId>,
    selectedContainer: TrashBinTab,
    itemIndex: Int,
    selectedItems: List<String>,
    onAction: (TrashAction) -> Unit
) {
    // Precondition: on the photo tab the items must be Media, and on every other tab they must be
    // Album. itemIndex must lie within items.
    when (selectedContainer) {
        TrashBinTab.PHOTO -> {
            val media = items[itemIndex] as Media
            // A tile counts as selected when its id appears among the current tab's selected keys.
            val isSelected = selectedItems.contains(media.id)
            MediaDisplay(
                media,
                isSelected = isSelected,
                onClick = { mediaId ->
                    onAction(TrashAction.ClickOnAddToSelection(mediaId))
                },
            )
        }

        TrashBinTab.EVENTS -> {
            // Events, albums, projects and ordered products all render as Album through
            // albumDisplay. It receives the full selection list and works out the highlight
            // itself.
            val album = items[itemIndex] as Album
            albumDisplay(album, selectedItems) { eventId ->
                onAction(TrashAction.ClickOnAddToSelection(eventId))
            }
        }

        TrashBinTab.ALBUMS -> {
            val album = items[itemIndex] as Album
            albumDisplay(album, selectedItems) { albumId ->
                onAction(TrashAction.ClickOnAddToSelection(albumId))
            }
        }

        TrashBinTab.PROJECTS -> {
            val album = items[itemIndex] as Album
            albumDisplay(album, selectedItems) { projectId ->
                onAction(TrashAction.ClickOnAddToSelection(projectId))
            }
        }

        TrashBinTab.ORDERED_PRODUCTS -> {
            val album = items[itemIndex] as Album
            albumDisplay(album, selectedItems) { productId ->
                onAction(TrashAction.ClickOnAddToSelection(productId))
            }
        }

    }
}

@Composable
private fun TrashBinHeader(
    selectionMode: Boolean,
    onAction: (TrashAction) -> Unit
) {
    // The header shows the title and the empty-all button, stacked in one padded column.
    Column(modifier = Modifier.padding(15.dp)) {
        Text(
            text = stringResource(Strings.trashBinHeaderTitle),
            modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
            style =  AppTheme.typography.title
        )

        // The selection mode passed in switches the button off while items are being picked.
        RemoveAllContentButton(selectionMode, onAction)
    }
}
