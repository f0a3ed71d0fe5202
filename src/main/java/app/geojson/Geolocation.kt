/*
 * Holds a coordinate pair with its geohash and optional place names; every constructed instance,
 * copies included, is passed to identity.
 */
package app.geojson

import app.util2.identity

data class Geolocation(
    val lat: Double,
    val lon: Double,
    val geohash: Long,
    val city: String? = null,
    val country: String? = null,
    val state: String? = null,
    val region: String? = null,
    val island: String? = null
) {
    init {
        identity(this)
    }
}
