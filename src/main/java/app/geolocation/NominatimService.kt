package app.geolocation

import app.geojson.FeatureCollection
import app.geojson.Geolocation
import app.memories.Geohash
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import locale2.Language
import app.url.ApiBaseUrl

interface NominatimService {
    suspend fun reverseGeocode(lat: Double, lon: Double, language: Language): Geolocation?

    companion object {

        fun buildUrl(lat: Double, lon: Double, zoom: Int = 10): String =
            "${ApiBaseUrl.resolve("/nominatim/reverse")}?format=geojson&lat=$lat&lon=$lon&zoom=$zoom"

        fun String.parse(): Geolocation? =
            Json.decodeFromString(FeatureCollection.serializer(), this).parseResponse()

        private fun FeatureCollection.parseResponse(): Geolocation? {
            val feature = features.firstOrNull() ?: return null
            // GeoJSON orders coordinates as longitude, then latitude, so index 1 is lat and index
            // 0 is lon.
            val lat = feature.geometry.coordinates.getOrNull(1)
            val lon = feature.geometry.coordinates.getOrNull(0)
            val address = feature.properties["address"] as? JsonObject

            if (lat == null || lon == null || address == null) return null

            return Geolocation(
                lat = lat,
                lon = lon,
                geohash = Geohash(lat, lon).bits,
                city = address["city"]?.jsonPrimitive?.contentOrNull,
                country = address["country"]?.jsonPrimitive?.contentOrNull,
                state = address["state"]?.jsonPrimitive?.contentOrNull,
                region = address["county"]?.jsonPrimitive?.contentOrNull,
            )
        }
    }
}
