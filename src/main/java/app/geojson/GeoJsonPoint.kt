package app.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Explicit serial name keeps the encoded type stable; coordinates has no default and may hold any
 * count of values.
 */
@Serializable
@SerialName("de.obberix.calvin.naming.internal.Point")
data class GeoJsonPoint(
    val type: String = "Point",            // Defaults to "Point"
    val coordinates: List<Double>          // Coordinates as a list of doubles
) {
    /**
     * Prints "Point" rather than the class name, keeping log output independent of it.
     */
    override fun toString(): String = "Point(type=$type, coordinates=$coordinates)"
}
