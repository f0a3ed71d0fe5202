package data

import de.obberix.myphotos.client.geo.GeoPoint

/**
 * A place loaded by its id: its name and its bounding box as points (south-west, then north-east).
 */
data class DataModel(
    val id: String,
    val name: String,
    val points: List<GeoPoint>?,
)
