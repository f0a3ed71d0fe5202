package app.maps

import androidx.lifecycle.C_2
import androidx.lifecycle.H_2
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng

class MapsViewModel : ViewModel(), MapPositionListener {

    private val locationData: H_2<MapsLocation> = H_2()

    override fun updatePosition(latLng: LatLng, zoom: Float, animate: Boolean) {
        // With no current value, the given zoom and animate are dropped: the new location has no
        // zoom and does not animate.
        val updated = locationData.e()?.copy(latLng = latLng, zoom = zoom, animate = animate) ?:
        MapsLocation(latLng, null)
        locationData.p(updated)
    }

    /**
     * Exposed as C_2 so callers can only read; writes go through updatePosition or setLocation.
     */
    fun getLocationData(): C_2<MapsLocation> {
        return locationData
    }

    fun setLocation(mapsLocation: MapsLocation) {
        locationData.p(mapsLocation)
    }
}
