package de.obberix.myphotos.client.geo

/**
 * A point on the map as the server sends it; longitude comes first, then latitude.
 */
data class GeoPoint(
    val longitude: Double,
    val latitude: Double,
)
