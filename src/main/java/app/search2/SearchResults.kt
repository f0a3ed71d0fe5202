/*
 * Reads the loaded search result from a view model, and maps an album's container type to a
 * navigation destination with its argument bundle.
 */
package app.search2

import account.model.Album
import androidx.core.os.bundleOf
import app.res.ResIdsGroupTwo
import app.search.ContainerType
import app.search.SearchState as SearchResult
import app.search.SearchViewModel as SearchStateViewModel

/**
 * Gives null when no state is set or when the result is not Success.
 */
fun SearchStateViewModel.getLoadedResult(): SearchResult.Success? = (uiState.value as SearchState?)?.result as? SearchResult.Success

fun Album.toNavigationState(): NavigationState {
    // Most branches pass the album id under ALBUM_ID. Ordered products also set PAGES_UNKNOWN to
    // true, and projects add their article group id. Unmatched types go to the fallback
    // destination with no bundle.
    val (destination, arguments) =
            when (type) {
                ContainerType.AlbumType -> Pair(ResIdsGroupTwo.albumDestination, bundleOf("ALBUM_ID" to id))
                ContainerType.EventType -> Pair(ResIdsGroupTwo.eventDestination, bundleOf("ALBUM_ID" to id))
                ContainerType.LocationDestination -> Pair(ResIdsGroupTwo.placeDestination, bundleOf("ALBUM_ID" to id))
                ContainerType.TagDestination -> Pair(ResIdsGroupTwo.tagDestination, bundleOf("ALBUM_ID" to id))
                is ContainerType.OrderedProducts -> Pair(ResIdsGroupTwo.orderedProductsDestination, bundleOf("ALBUM_ID" to id, "PAGES_UNKNOWN" to true))
                is ContainerType.Projects -> Pair(ResIdsGroupTwo.projectsDestination, bundleOf("ALBUM_ID" to id, "ARTICLE_GROUP_ID" to (type as ContainerType.Projects).projectData.articleGroupId))
                else -> Pair(ResIdsGroupTwo.fallbackDestination, null)
            }
    return NavigationState(this, destination, arguments)
}
