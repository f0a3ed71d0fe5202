/*
 * Declares the Retrofit search endpoints as suspend functions, so every call must run in a
 * coroutine. Filter options and suggestions supply the choices, and selections come back either as
 * a FilterQueryService body or as free text.
 */
package de.obberix.myphotos.client.search

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SearchService {
    /**
     * A null contextType or contextId leaves that query parameter out, so the options are not
     * scoped.
     */
    @GET("photos/search/filter")
    suspend fun fetchFilterOptions(
        @Query("contextType") contextType: String? = null,
        @Query("contextId") contextId: String? = null,
        @Query("count") count: Int = 15,
        @Query("altCount") altCount: Int = 250
    ): FilterOptionsResponse

    /**
     * supportedTypes is sent as one comma-separated string, not as repeated parameters.
     */
    @GET("photos/search/suggest")
    suspend fun fetchSuggestions(
        @Query("prefix") prefix: String,
        @Query("size") size: Int = 7,
        @Query("supportedTypes") supportedTypes: String = "album,event,faces,location,project,tags,ordered_products"
    ): SuggestionsResponse

    /**
     * Sends the selected filters in the request body and returns the same shape as fulltext
     * search.
     */
    @POST("photos/search/filter")
    suspend fun searchFilter(
        @Body filterQueryService: FilterQueryService,
    ): SearchResultResponse

    /**
     * A null type is omitted from the URL, and supportedTypes has the same default as in
     * suggestions.
     */
    @GET("photos/search/fulltext")
    suspend fun searchFulltext(
        @Query("query") query: String,
        @Query("maxPhotoCount") maxPhotoCount: Int = 200,
        @Query("type") type: String? = null,
        @Query("includeResponseObjects") includeResponseObjects: Boolean = true,
        @Query("supportedTypes") supportedTypes: String = "album,event,faces,location,project,tags,ordered_products"
    ): SearchResultResponse
}
