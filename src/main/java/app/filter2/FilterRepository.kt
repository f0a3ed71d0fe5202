/*
 * Loads face filter options and filter state for an optional album from the search service, and
 * runs a filter state as a search that yields photo ids. Both fetch methods send the same request
 * built from the album's type name and id, and differ only in how they convert the response.
 */
package app.filter2

import account.model.Album
import account.model.FaceItem
import account.model.FilterItem
import account.model.FilterSet
import account.model.FilterState
import app.search.ContainerType
import de.obberix.myphotos.client.search.SearchService

class FilterRepository(private val searchService: SearchService) {
    suspend fun fetchFilterOptions(album: Album?) : List<FaceItem> {
        // A linked album gets an empty list without any request; a null album sends null type and
        // id to the service.
        if (album?.isLinked == true) return emptyList()
        val type = album?.type?.let { ContainerType.getTypeName(it) }
        val id = album?.id
        val filterOptions = searchService.fetchFilterOptions(type, id)
        return filterOptions.extractFaces()
    }

    suspend fun fetchFilterState(album: Album? = null): FilterState {
        // Same short cut for linked albums, returning a state built on an empty mutable map.
        if (album?.isLinked == true) return FilterState(mutableMapOf())
        val type = album?.type?.let { ContainerType.getTypeName(it) }
        val id = album?.id
        val response = searchService.fetchFilterOptions(type, id)
        return response.toFilterMap()
    }

    suspend fun searchItemIds(filterState: FilterState): List<String> {
        val query = filterState.toQueryService()
        return searchService.searchFilter(query).photoIds
    }

    companion object {
        /**
         * A custom getter, so each read builds a new FilterSet: five items share set id ratings
         * with values 1 to 5, and the sixth uses no_ratings with 0.
         */
        val ratingsFilter: FilterSet
            get() = FilterSet(
                id = "ratings",
                showItemThreshold = 5,
                items = setOf(
                    FilterItem("ratings", 1),
                    FilterItem("ratings", 2),
                    FilterItem("ratings", 3),
                    FilterItem("ratings", 4),
                    FilterItem("ratings", 5),
                    FilterItem("no_ratings", 0)
                )
            )

        val typesFilter: FilterSet
            get() = FilterSet(
                id = "types",
                showItemThreshold = 3,
                items = setOf(
                    FilterItem("types", "image"),
                    FilterItem("types", "raw"),
                    FilterItem("types", "video")
                )
            )
    }
}
