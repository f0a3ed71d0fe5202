package app.geo

import de.obberix.myphotos.client.geo.GeoPoint

/**
 * Reverse-geocoded place names, with an optional point and bounding box.
 */
data class NominatimLocation(
    val name: String,
    val detailedName: String,
    val point: GeoPoint? = null,
    val boundingBox: List<GeoPoint>? = null,
)
