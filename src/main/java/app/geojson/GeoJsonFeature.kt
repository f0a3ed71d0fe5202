/*
 * A serializable GeoJSON Feature with a point geometry, an optional bounding box and properties
 * that default to empty.
 */
package app.geojson

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class GeoJsonFeature(
    val type: String = "Feature",
    val geometry: GeoJsonPoint,
    val bbox: List<Double>? = null,
    val properties: Map<String, JsonElement> = emptyMap()
)
