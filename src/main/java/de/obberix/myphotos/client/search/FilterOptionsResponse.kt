package de.obberix.myphotos.client.search

/**
 * Antwort von GET photos/search/filter.
 */
data class FilterOptionsResponse(
    private val contextId: String?,
    private val contextType: String?,
    val faces: List<ResourceCountResponse>?,
    val locations: List<ResourceCountResponse>?,
    val tags: List<ResourceCountResponse>?,
    private val types: TypeCounts,
    private val ratings: RatingCounts,
    val years: List<YearCount>,
    val models: List<ModelCount>,
)
