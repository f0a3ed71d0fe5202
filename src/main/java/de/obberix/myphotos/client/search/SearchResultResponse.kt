/*
 * Shared result of filter and fulltext search: photo ids, matched entities and optional spelling
 * corrections.
 */
package de.obberix.myphotos.client.search

data class SearchResultResponse(
    private val total: Int,
    val query: String?,
    val photoIds: List<String>,
    val entities: List<SearchResultItem>,
    val corrections: List<String>?,
    val serviceAvailable: Boolean?
)
