/*
 * Spherical geometry and statistics helpers: the degree-radian conversions feed the haversine
 * distance, which distanceBetween applies to Coordinate pairs. centroid averages coordinates as 3D
 * vectors and converts the mean back to degrees, and the two median functions sort a copy and take
 * the middle value.
 */
package app.util2

import app.memories.Coordinate
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

// Constants
private const val earthRadiusKm = 6371.0088

// Convert degrees to radians
fun Double.toRadians(): Double = this * (PI / 180.0)

// Convert radians to degrees
fun Double.toDegrees(): Double = this * (180.0 / PI)

// Helper function to calculate haversine distance between two coordinates
fun haversineDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val radLat1 = lat1.toRadians()
    val radLat2 = lat2.toRadians()
    val diffLat = (lat2 - lat1).toRadians()
    val diffLon = (lon2 - lon1).toRadians()

    // a is the haversine of the central angle; two equator points one degree apart give a =
    // sin²(0.5°), so the result is about 111.2 km.
    var a = sin(diffLat / 2).pow(2) +
            cos(radLat1) * cos(radLat2) * sin(diffLon / 2).pow(2)
    return 2 * earthRadiusKm * asin(sqrt(a))
}

fun distanceBetween(a: Coordinate, b: Coordinate): Double {
    return haversineDistance(a.lat, a.lon, b.lat, b.lon)
}

fun List<Coordinate>.centroid(): Coordinate? {
    if (this.isEmpty()) return null
    if (this.size == 1) return this[0]

    var x = 0.0
    var y = 0.0
    var z = 0.0
    for (coord in this) {
        val radLat = coord.lat.toRadians()
        val radLon = coord.lon.toRadians()

        // The radius scales all three axes equally, so it cancels in the atan2 angles below.
        x += cos(radLat) * earthRadiusKm * cos(radLon)
        y += cos(radLat) * earthRadiusKm * sin(radLon)
        z += sin(radLat) * earthRadiusKm
    }

    val total = this.size.toDouble()
    x /= total
    y /= total
    z /= total

    val centralLon = atan2(y, x)
    // Latitude is taken from the direction of the averaged vector, whatever its length.
    val centralLat = atan2(z, sqrt(x * x + y * y))

    return Coordinate(centralLat.toDegrees(), centralLon.toDegrees())
}

fun List<Long>.medianOfLongs(): Long? {
    if (this.isEmpty()) return null

    // sorted() returns a new list, so the receiver keeps its order.
    val sorted = sorted()
    // Even sizes average the two middle elements with integer division, so [1, 2] gives 1.
    return if (sorted.size % 2 == 0) {
        (sorted[(sorted.size - 1) / 2] + sorted[sorted.size / 2]) / 2
    } else {
        sorted[sorted.size / 2]
    }
}

fun List<Double>.medianOfDoubles(): Double? {
    if (this.isEmpty()) return null

    val sorted = sorted()
    // For [1.0, 4.0, 2.0, 3.0] the middle elements 2.0 and 3.0 give 2.5.
    return if (sorted.size % 2 == 0) {
        (sorted[(sorted.size - 1) / 2] + sorted[sorted.size / 2]) / 2
    } else {
        sorted[sorted.size / 2]
    }
}
