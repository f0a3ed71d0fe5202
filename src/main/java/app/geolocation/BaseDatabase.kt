/*
 * Answers reverse-geocode requests from a local SQLite database. Each coordinate is looked up
 * through a lazily created CityLookup for the configured language, and coordinates with no nearest
 * match are dropped.
 */
package app.geolocation

import app.memories.Coordinate
import app.util2.identity
import app.sqlite.SqlDriver
import locale2.Language

abstract class BaseDatabase(
    private val driver: SqlDriver,
    private val language: Language,
) : ReverseGeocodeService {

    private val queries by lazy { CityLookup(driver) }

    init {
        identity()
    }

    override fun close() {
        // Failures while closing the driver are swallowed, so close never throws.
        runCatching { driver.close() }
    }

    override suspend fun resolveCoordinates(coordinates: List<Coordinate>) =
        coordinates.mapNotNull { coordinate ->
            queries.findNearest(language, coordinate.lat, coordinate.lon)
        }.identity()
}
