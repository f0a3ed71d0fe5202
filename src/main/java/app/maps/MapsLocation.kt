/*
 * Target of a camera move, with an optional zoom and flags for animate and focus.
 */
package app.maps

import com.google.android.gms.maps.model.LatLng

data class MapsLocation(
    val latLng: LatLng,
    val zoom: Float? = null,
    val animate: Boolean = false,
    val focus: Boolean = false
)
