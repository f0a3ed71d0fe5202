package app.geo

import de.obberix.myphotos.client.geo.GeoPoint

/**
 * One node of the geo cluster tree, holding its children and its parent's point.
 */
data class GeoNode(
    val id: String?,
    val point: GeoPoint,
    val zoom: Int?,
    val geoNodeSize: Int?,
    val children: List<GeoNode>?,
    val parentPoint: GeoPoint?
)
