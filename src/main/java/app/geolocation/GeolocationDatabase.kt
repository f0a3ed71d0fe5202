package app.geolocation

import app.sqlite.SqlDriver

interface GeolocationDatabase {
    val queries: GeolocationQueries

    companion object {
        /**
         * Schema and database creation are bound to this interface's class.
         */
        inline fun schema() =
            geolocation.cache.schema(GeolocationDatabase::class)

        /**
         * The adapter maps custom column types of cache entries; it must match the stored schema.
         */
        inline fun createDatabase(
            driver: SqlDriver,
            GeolocationCacheEntryAdapter: GeolocationCacheEntry.Adapters,
        ) = geolocation.cache.createDatabase(
            clazz = GeolocationDatabase::class,
            driver = driver,
            geolocationCacheEntryAdapter = GeolocationCacheEntryAdapter
        )
    }
}
