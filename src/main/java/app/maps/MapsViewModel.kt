package app.maps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng

class MapsViewModel : ViewModel(), MapPositionListener {

    private val locationData: MutableLiveData<MapsLocation> = MutableLiveData()

    override fun updatePosition(latLng: LatLng, zoom: Float, animate: Boolean) {
        // With no current value, a new location is built from the given position, zoom and
        // animate flag.
        val updated = locationData.value?.copy(latLng = latLng, zoom = zoom, animate = animate) ?:
        MapsLocation(latLng = latLng, zoom = zoom, animate = animate)
        locationData.value = updated
    }

    /**
     * Exposed as LiveData so callers can only read; writes go through updatePosition or setLocation.
     */
    fun getLocationData(): LiveData<MapsLocation> {
        return locationData
    }

    fun setLocation(mapsLocation: MapsLocation) {
        locationData.value = mapsLocation
    }
}
