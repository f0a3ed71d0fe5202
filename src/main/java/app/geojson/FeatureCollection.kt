/*
 * Serializable GeoJSON feature collection; type and features have defaults, while licence is
 * nullable but has no default.
 */
package app.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.obberix.calvin.naming.internal.FeatureCollection")
data class FeatureCollection(
    val type: String = "FeatureCollection",
    val licence: String?,
    val features: List<GeoJsonFeature> = emptyList()
)
