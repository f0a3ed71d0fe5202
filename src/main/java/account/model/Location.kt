package account.model

/**
 * Equality compares lat and lon as exact Double values, so nearly equal points differ.
 */
data class Location(
    val lat: Double,
    val lon: Double
) {
    companion object {
        // Returns null unless both coordinates are present
        fun create(lat: Double?, lon: Double?): Location? {
            return if (lat != null && lon != null) Location(lat, lon) else null
        }
    }
}
