/*
 * Converts an account Location to a LatLng using lat and lon.
 */
package app.map2

import account.model.Location
import com.google.android.gms.maps.model.LatLng

fun Location.toLatLng(): LatLng = LatLng(
    lat,
    lon
)
