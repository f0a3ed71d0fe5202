package de.obberix.myphotos.client.locations

/**
 * Represents a list of photo-ids for location suggestions.
 */
data class LocationSuggestParam(
    val photoIds: List<String>? = null
)
