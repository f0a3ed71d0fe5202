/*
 * Extension functions on the GeolocationDatabase class reference that hand out the cache schema
 * and build a GeolocationCacheDatabase from a driver and adapter.
 */
package geolocation.cache

import app.geolocation.GeolocationCacheEntry
import app.geolocation.GeolocationDatabase
import app.sqlite.SqlDriver
import kotlin.reflect.KClass

fun KClass<GeolocationDatabase>.schema(): SqlDriver.SqlSchema = GeolocationCacheDatabase.Schema

fun KClass<GeolocationDatabase>.createDatabase(
   driver: SqlDriver,
   geolocationCacheEntryAdapter: GeolocationCacheEntry.Adapters,
): GeolocationDatabase = GeolocationCacheDatabase(driver, geolocationCacheEntryAdapter)
