/*
 * Describes one reverse-geocoded location: its names, importance, point, bounding box and address
 * components.
 */
package de.obberix.myphotos.client.geo

data class NominatimLocationResponse(
    val displayName: String,
    val importance: Float,
    val internationalName: String?,
    val defaultName: String?,
    val localizedName: String,
    val boundingBox: List<GeoPoint>,
    val point: GeoPoint,
    val address: List<Map<String, String>>
)
