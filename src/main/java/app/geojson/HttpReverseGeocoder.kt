/*
 * Geocoder pairing a local world-location database with a remote one that queries Nominatim
 * through the HTTP client, both using the given language.
 */
package app.geojson

import android.content.Context
import app.geolocation.NominatimServiceImpl
import app.geolocation.ReverseGeocoderDatabase
import app.geolocation.WorldLocationDatabase
import app.util2.closeAndCaptureFailure
import io.ktor.client.HttpClient
import locale2.Language

class HttpReverseGeocoder(
    context: Context,
    language: Language,
    private val httpClient: HttpClient = HttpClient()
) : BaseGeocoder(
    local = WorldLocationDatabase(context, language),
    remote = ReverseGeocoderDatabase(context, language, NominatimServiceImpl(httpClient))
) {
    /**
     * Closes the base geocoder first, then the HTTP client.
     */
    override fun close() {
        super.close()
        httpClient.closeAndCaptureFailure()
    }
}
