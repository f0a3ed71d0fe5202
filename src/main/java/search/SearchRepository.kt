/*
 * Runs full-text searches and loads the matching photos from a separate photo service, mapping
 * both into search states built against the base URL.
 */
package search

import de.obberix.myphotos.client.photo.PhotoService
import de.obberix.myphotos.client.search.SearchService
import app.photo.client.toPhoto as toPhotoEntity
import account.model.BaseImage as SearchResultItem
import app.search.SearchState
import app.search.toSearchState
import app.search.toSuggestions

class SearchRepository(
    private val searchService: SearchService,
    private val photoService: PhotoService,
    private val baseUrl: String,
) {

    /**
     * The response is mapped straight into suggestions with no local filtering.
     */
    suspend fun fetchSuggestions(prefix: String): SearchState.Suggestions {
        val response = searchService.fetchSuggestions(prefix)
        return response.toSuggestions()
    }

    /**
     * Photo ids are requested one chunk after another, for example 250 ids become requests of 100,
     * 100 and 50, and the results are appended in that order; with no ids, no photo request is
     * made and an empty list is passed on.
     */
    suspend fun search(query: String): SearchState {
        val searchResponse = searchService.searchFulltext(query)
        val photos = mutableListOf<SearchResultItem>()

        // Photos are fetched in batches of 100 ids per request
        searchResponse.photoIds.chunked(100).forEach { idsChunk ->
            val photoResponse = photoService.fetchPhotosByIds(idsChunk.joinToString(","), "desc")
            photos.addAll(photoResponse.photos.map {
                it.toPhotoEntity(baseUrl)
            })
        }

        // The search response and the collected photos are combined here, so any failed photo
        // request aborts the whole search.
        return searchResponse.toSearchState(baseUrl, photos)
    }
}
