/*
 * Receives a new map position and zoom; animate defaults to true.
 */
package app.maps

import com.google.android.gms.maps.model.LatLng

interface MapPositionListener {
    fun updatePosition(latLng: LatLng, zoom: Float, animate: Boolean = true)
}
