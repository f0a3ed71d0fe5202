/*
 * Declares saving a cache entry and finding one by geohash and language code.
 */
package app.geolocation

import app.memories.Geohash
import app.database.ListenerType

interface GeolocationQueries {
    fun save(
        cacheEntry: GeolocationCacheEntry,
    )

    fun find(
        geohash: Geohash,
        languageCode: String,
    ): ListenerType<GeolocationCacheEntry>
}
