/*
 * Writes and reads geolocation cache rows looked up by geohash and language code. save upserts a
 * row and then notifies the listeners kept in allQueries. find builds a FindQuery that registers
 * with that same list and maps each cursor row through a caller-supplied mapper, by default into a
 * GeolocationCacheEntry. Geohashes pass through the database's adapter, encoded to a Long on every
 * bind and decoded when read back.
 */
package geolocation.cache

import app.geolocation.GeolocationCacheEntry
import app.geolocation.GeolocationQueries
import app.memories.Geohash
import app.database.ListenerType
import app.database.Queries
import app.sqlite.SqlCursor
import app.sqlite.SqlDriver
import app.concurrent.newListenerList

internal class GeolocationCacheEntryQueries(
   private val database: GeolocationCacheDatabase,
   private val driver: SqlDriver,
) : Queries(driver), GeolocationQueries {
   /**
    * Shared listener list: every FindQuery built here registers in it, and save notifies it, so a
    * write reaches all find queries from this object.
    */
   val allQueries: MutableList<ListenerType<*>> = newListenerList()

   override fun save(
      geolocationCacheEntry: GeolocationCacheEntry,
   ) {
      // Geohash alone is the primary key, so INSERT OR REPLACE overwrites any existing row with
      // that geohash, even one stored under another languageCode.
      driver.execute(-687986018, """
      |INSERT OR REPLACE INTO GeolocationCacheEntry(geohash, lat, lon, city, country, state, region, languageCode)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 8) {
         bindLong(1, database.geolocationCacheEntryAdapter.geohashAdapter.encode(geolocationCacheEntry.geohash))
         bindDouble(2, geolocationCacheEntry.lat)
         bindDouble(3, geolocationCacheEntry.lon)
         bindString(4, geolocationCacheEntry.city)
         bindString(5, geolocationCacheEntry.country)
         bindString(6, geolocationCacheEntry.state)
         bindString(7, geolocationCacheEntry.region)
         bindString(8, geolocationCacheEntry.languageCode)
      }
      notifyQueries(-687986018) { database.queries.allQueries }
   }

   override fun find(geohash: Geohash, languageCode: String): ListenerType<GeolocationCacheEntry> = find(geohash, languageCode) {
         geohash, lat, lon, city, country, state, region, languageCode -> GeolocationCacheEntry(geohash, lat, lon, city, country, state, region, languageCode) }

   /**
    * Column indexes follow the table's declaration order because the query selects *. The non-null
    * assertions rely on the NOT NULL columns and the primary key.
    */
   fun <T : Any> find(geohash: Geohash, languageCode: String, mapper: (Geohash, Double, Double, String?, String?, String?, String?, String) -> T): ListenerType<T> = FindQuery(geohash, languageCode) { cursor ->

         mapper(
            database.geolocationCacheEntryAdapter.geohashAdapter.decode(cursor.getLong(0)!!),
            cursor.getDouble(1)!!,
            cursor.getDouble(2)!!,
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7)!!
         )

   }

   private inner class FindQuery<out T : Any>(val geohash: Geohash, val languageCode: String, mapper: (SqlCursor) -> T) : ListenerType<T>(allQueries, mapper) {
      override fun createCursor(): SqlCursor = driver.executeQuery(-447737122, """
      |SELECT *
      |FROM GeolocationCacheEntry
      |WHERE geohash = ? AND languageCode = ?
      """.trimMargin(), 2) {
         bindLong(1, database.geolocationCacheEntryAdapter.geohashAdapter.encode(geohash))
         bindString(2, languageCode)
      }

      override fun toString(): String = "ReverseGeocoderCache.sq:find"
   }
}
