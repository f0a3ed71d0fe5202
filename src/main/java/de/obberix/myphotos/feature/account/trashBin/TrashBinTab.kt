package de.obberix.myphotos.feature.account.trashBin

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.StringIds
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel.TrashBinState

/** The trash bin's tabs under the overview keys TrashBinViewModel matches, in tab-bar order. */
enum class TrashBinTab(val key: String) {
    PHOTO("TAB_MEDIA"),
    EVENTS("TAB_EVENT"),
    ALBUMS("TAB_ALBUMS"),
    PROJECTS("TAB_PROJECT"),
    ORDERED_PRODUCTS("TAB_ORDEREDPRODUCTS");

    companion object {
        /** An unknown key is the photos tab, as the tab bar highlights the first tab for it. */
        fun fromKey(key: String) = entries.firstOrNull { it.key == key } ?: PHOTO

        /** Key and title of each tab; a title names the tab and its item count. */
        @Composable
        fun tabs(state: TrashBinState): List<Pair<String, String>> = listOf(
            PHOTO.key to "${stringResource(StringIds.trashBinTabPhotos)} ${state.media.size}",
            EVENTS.key to "${stringResource(StringIds.trashBinTabEvents)} ${state.events.size}",
            ALBUMS.key to "${stringResource(StringIds.trashBinTabAlbums)} ${state.albums.size}",
            PROJECTS.key to "${stringResource(StringIds.trashBinTabProjects)} ${state.projects.size}",
            ORDERED_PRODUCTS.key to "${stringResource(StringIds.trashBinTabOrderedProducts)} ${state.orderedProducts.size}",
        )
    }
}
