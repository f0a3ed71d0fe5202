package app.geolocation

import app.geojson.Geolocation
import app.memories.Coordinate
import app.memories.Geohash
import app.database.ColumnAdapter
import app.sqlite.SqlDriver
import locale2.Language

internal class GeolocationCache(sqlDriver: SqlDriver, private val language: Language) {

    /**
     * The adapters must be supplied here so the database can map Geohash columns to and from Long.
     */
    private val database = GeolocationDatabase.createDatabase(sqlDriver, createAdapters())
    private val queries get() = database.queries

    fun findLocation(coordinate: Coordinate): Geolocation? = with(coordinate) {
        // Uses the same precision as toRecord; with a different precision, saved entries would not
        // be matched.
        val hash = Geohash(lat, lon, precision = 8)
        // Returns null when no row matches. A hit carries the stored lat/lon, not the coordinate
        // that was queried.
        queries.find(hash, language.code).executeAsOneOrNull()?.toLocation()
    }

    fun saveLocation(location: Geolocation) =
        queries.save(location.toRecord())

    private fun Geolocation.toRecord(): GeolocationCacheEntry = with(this) {
        // The language code is saved with the row, so a result cached in one language is never
        // returned for another.
        val hash = Geohash(lat, lon, precision = 8)
        GeolocationCacheEntry(
            geohash = hash,
            lat = lat,
            lon = lon,
            city = city,
            country = country,
            state = state,
            region = region,
            languageCode = language.code,
        )
    }

    private fun GeolocationCacheEntry.toLocation(): Geolocation = with(this) {
        Geolocation(
            lat = lat,
            lon = lon,
            geohash = geohash.bits,
            city = city,
            country = country,
            state = state,
            region = region,
        )
    }

    companion object {

        private fun createAdapters() = GeolocationCacheEntry.Adapters(
            geohashAdapter = GeohashAdapter(),
        )

        private class GeohashAdapter : ColumnAdapter<Geohash, Long> {
            override fun encode(value: Geohash) = with(value) { bits }
            override fun decode(databaseValue: Long) = Geohash(databaseValue)
        }
    }
}
