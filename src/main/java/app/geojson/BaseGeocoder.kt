package app.geojson

import app.geolocation.ReverseGeocodeService
import app.memories.Coordinate
import app.memories.Event
import app.naming.EventNamer
import app.naming.EventNamingResult
import app.naming.NamingSource

/**
 * Names an event after the place its photos were taken: by the [remote] reverse geocoder first,
 * and when that finds no name, by the [local] database on the device, marked as the fallback.
 */
abstract class BaseGeocoder(
    private val local: ReverseGeocodeService,
    private val remote: ReverseGeocodeService,
) : EventNamer {

    private val remoteNamer = ClusterPlaceNamer(remote)
    private val localNamer = ClusterPlaceNamer(local)

    override suspend fun nameEvent(event: Event, home: Coordinate?): EventNamingResult {
        remoteNamer.geocodeCluster(event)?.let { return EventNamingResult(it, NamingSource.CLOUD, fallback = false) }
        return EventNamingResult(localNamer.geocodeCluster(event), NamingSource.DEVICE, fallback = true)
    }

    override fun close() {
        remote.close()
        local.close()
    }
}
