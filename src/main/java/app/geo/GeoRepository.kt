/*
 * Wraps GeoService calls and maps their responses to app models: the cluster tree, and reverse
 * geocoding of a tree node or an account location.
 */
package app.geo

import account.model.Location
import de.obberix.myphotos.client.geo.GeoService

class GeoRepository(private val geoService: GeoService) {

    suspend fun fetchClusterTree(): GeoNodeState {
        return geoService.fetchClusterTree().toRootNodeState()
    }

    suspend fun fetchNominatimLocation(node: GeoNode): NominatimLocation {
        // Coordinates are sent as strings, together with the node's zoom.
        val nominatimLocationResponse = geoService.reverseGeocode(
            node.point.latitude.toString(),
            node.point.longitude.toString(),
            node.zoom
        )
        return nominatimLocationResponse.toNominatimLocation()
    }

    /**
     * Passes no zoom; returns null when the response has no location.
     */
    suspend fun fetchLocationName(location: Location): String? {
        // reverse geocodes the coordinates to the display name of the location
        return geoService.reverseGeocode(
            location.lat.toString(),
            location.lon.toString(),
            null
        ).location?.displayName
    }
}
