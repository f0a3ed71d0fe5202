/*
 * Declares batch reverse geocoding of coordinates into locations, closable when done.
 */
package app.geolocation

import app.geojson.Geolocation
import app.memories.Coordinate
import java.io.Closeable

interface ReverseGeocodeService : Closeable {
    suspend fun resolveCoordinates(coordinates: List<Coordinate>): List<Geolocation>
}
