/*
 * Converts a map location's latitude and longitude into the account model's Location.
 */
package app.map

import account.model.Location
import app.maps.MapsLocation

internal fun MapsLocation.toCoordinates() = Location(
    lat = latLng.latitude, lon = latLng.longitude
)
