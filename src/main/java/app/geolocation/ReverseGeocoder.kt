/*
 * Reverse geocodes coordinates by checking a local cache first and asking Nominatim only on a
 * miss. Each fetched result is stored back into the cache.
 */
package app.geolocation

import app.geojson.Geolocation
import locale2.Language
import app.memories.Coordinate
import app.sqlite.SqlDriver
import app.util2.identity

abstract class ReverseGeocoder(
    private val sqlDriver: SqlDriver,
    private val language: Language,
    private val nominatimService: NominatimService,
) : ReverseGeocodeService {

    /**
     * The cache is only created on the first lookup, so constructing the geocoder touches no cache
     * tables.
     */
    private val cache: GeolocationCache by lazy {
        GeolocationCache(sqlDriver, language)
    }

    init {
        identity(this)
    }

    /**
     * Coordinates with neither a cached nor a fetched result are dropped, so the output can be
     * shorter than the input and is not aligned with it by index.
     */
    override suspend fun resolveCoordinates(coordinates: List<Coordinate>): List<Geolocation> {
        return identity(
            coordinates.mapNotNull { coordinate ->
                cache.findLocation(coordinate) ?: nominatimService
                    .reverseGeocode(
                        lat = coordinate.lat,
                        lon = coordinate.lon,
                        language = language,
                    )
                    ?.also(cache::saveLocation)
            },
        )
    }

    override fun close() {
        try {
            // The cache was built on this same driver, so it cannot be used after close.
            sqlDriver.close()
        } catch (e: Throwable) {
            // Errors while closing are ignored.
        }
    }

    companion object
}
