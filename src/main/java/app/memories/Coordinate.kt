package app.memories

import app.util2.identity

/**
 * @param lat   The latitude of a coordinate.
 * @param lon   The Longitude of a coordinate.
 */
data class Coordinate(
    val lat: Double,
    val lon: Double
) {
    init {
        identity(instance = this)
        // Bounds are inclusive: (90.0, 180.0) is accepted, (90.1, 0.0) throws
        // IllegalArgumentException. NaN fails both range checks and is rejected.
        require(isInRange(lat, lon)) { "Coordinate is ouf of range [coordinate=$this]" }
    }

    companion object {
        private fun isInRange(lat: Double?, lon: Double?): Boolean {
            return lat != null && lon != null && lat in -90.0..90.0 && lon in -180.0..180.0
        }
    }
}
