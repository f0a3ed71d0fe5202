package app.geolocation

import app.memories.Geohash
import app.sqlite.ListenerType

interface GeolocationQueries {
    fun save(
        cacheEntry: GeolocationCacheEntry,
    )

    /**
     * Entries are keyed by both geohash and language, so one cell can hold one entry per language.
     */
    fun findByGeohash(
        geohash: Geohash,
        languageCode: String,
    ): ListenerType<GeolocationCacheEntry>
}
