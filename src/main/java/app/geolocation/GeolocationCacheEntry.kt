package app.geolocation

import app.memories.Geohash
import app.database.ColumnAdapter

data class GeolocationCacheEntry(
    val geohash: Geohash,
    val lat: Double,
    val lon: Double,
    val city: String?,
    val country: String?,
    val state: String?,
    val region: String?,
    val languageCode: String,
) {
    override fun toString(): String = """
        |GeolocationCacheEntry [
        |  geohash: $geohash
        |  lat: $lat
        |  lon: $lon
        |  city: $city
        |  country: $country
        |  state: $state
        |  region: $region
        |  languageCode: $languageCode
        |]
        """.trimMargin()

    /**
     * Supplies the column adapter that converts a Geohash to its Long storage form.
     */
    class Adapters(
        val geohashAdapter: ColumnAdapter<Geohash, Long>,
    )
}
