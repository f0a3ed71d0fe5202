package de.obberix.myphotos.client.locations

/**
 * Represents a list of locations.
 */
data class LocationListResponse(
    val locations: List<LocationResponse>? = null
)
