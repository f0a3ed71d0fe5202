package app.geolocation

import app.geojson.Geolocation
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.withTimeout
import locale2.Language

class NominatimServiceImpl(private val client: HttpClient) : NominatimService {

    override suspend fun reverseGeocode(
        lat: Double,
        lon: Double,
        language: Language,
    ): Geolocation? = try {
        // Caps the request at 3 seconds so a slow server doesn't hold up geocoding.
        withTimeout(3_000L) {
            client.get {
                url(NominatimService.buildUrl(lat, lon))
                header("Accept-Language", language.code)
            }.bodyAsText()
        }.let { with(NominatimService) { it.parse() } }?.copy(lat = lat, lon = lon)
    } catch (e: Throwable) {
        null
    }
}
