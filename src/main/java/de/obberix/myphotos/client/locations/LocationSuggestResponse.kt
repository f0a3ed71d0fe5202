package de.obberix.myphotos.client.locations

import de.obberix.myphotos.client.geo.GeoPoint

/**
 * Represents a location suggestion from the server.
 */
data class LocationSuggestResponse(
    val locationId: String,
    val name: String,
    val point: GeoPoint,
    val boundingBox: List<GeoPoint>?
)
