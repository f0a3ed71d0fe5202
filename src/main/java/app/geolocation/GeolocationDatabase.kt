/*
 * Declares the geolocation cache database and its queries. The companion forwards schema lookup
 * and database creation, together with the cache-entry adapters, to the geolocation.cache helpers.
 */
package app.geolocation

import app.sqlite.SqlDriver
import geolocation.cache.createDatabase
import geolocation.cache.schema

interface GeolocationDatabase {
    val queries: GeolocationQueries

    companion object {
        inline fun schema() =
            GeolocationDatabase::class.schema()

        inline fun createDatabase(
            driver: SqlDriver,
            GeolocationCacheEntryAdapter: GeolocationCacheEntry.Adapters,
        ) = GeolocationDatabase::class.createDatabase(
            driver = driver,
            geolocationCacheEntryAdapter = GeolocationCacheEntryAdapter
        )
    }
}
