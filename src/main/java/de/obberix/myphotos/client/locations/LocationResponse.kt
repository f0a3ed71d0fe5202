package de.obberix.myphotos.client.locations

import de.obberix.myphotos.client.geo.GeoPoint

/**
 * Represents a named geographic location with a point and a bounding box.
 */
data class LocationResponse(
    val id: String,
    val name: String,
    val point: GeoPoint?,
    val boundingBox: List<GeoPoint>?
)
