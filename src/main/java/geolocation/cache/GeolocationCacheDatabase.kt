/*
 * Ties a SQL driver and an entry adapter into a geolocation database that exposes one query
 * object, and defines the table schema at version 2. New databases get the full table from
 * onCreate, while version-1 tables gain the languageCode column through onUpgrade.
 */
package geolocation.cache

import app.geolocation.GeolocationCacheEntry
import app.geolocation.GeolocationDatabase
import app.database.Queries
import app.sqlite.SqlDriver

internal class GeolocationCacheDatabase(
   driver: SqlDriver,
   val geolocationCacheEntryAdapter: GeolocationCacheEntry.Adapters,
) : Queries(driver), GeolocationDatabase {
   /**
    * Built with this database so the queries can reach its geohash adapter.
    */
   override val queries: GeolocationCacheEntryQueries = GeolocationCacheEntryQueries(this, driver)

   object Schema : SqlDriver.SqlSchema {
      override val version: Int
         get() = 2

      override fun onCreate(driver: SqlDriver) {
         driver.execute(null, """
              |CREATE TABLE GeolocationCacheEntry (
              |    geohash INTEGER PRIMARY KEY, -- SQLite 64 bit INTEGER fits into Kotlin.Long
              |    lat REAL NOT NULL,
              |    lon REAL NOT NULL,
              |    city TEXT,
              |    country TEXT,
              |    state TEXT,
              |    region TEXT,
              |    languageCode TEXT NOT NULL
              |)
              """.trimMargin(), 0)
         driver.execute(null, "CREATE INDEX GeolocationCacheEntry_index  ON GeolocationCacheEntry(geohash)", 0)
      }

      override fun onUpgrade(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
         // Upgrading from version 1 or earlier adds languageCode, and existing rows get 'de' so
         // the NOT NULL rule holds.
         if (oldVersion <= 1 && newVersion > 1) {
            driver.execute(null, "ALTER TABLE GeolocationCacheEntry ADD COLUMN languageCode TEXT NOT NULL DEFAULT 'de'", 0)
         }
      }
   }
}
