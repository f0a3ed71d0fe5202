/*
 * The two outcomes of a lookup: no location, or one location.
 */
package app.location

import app.maps.MapsLocation

sealed class LocationResult {

    object Empty : LocationResult()

    data class Success(val location: MapsLocation) : LocationResult()
}
