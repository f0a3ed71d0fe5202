/*
 * Drives a location screen around a privately owned map controller and a HomeLocationStore. Map
 * moves go through moveMapTo and updatePosition, and the controller's position comes back as
 * mapLocation. locationState receives Success or Empty after the store is updated, cleared or
 * read. Address lookup reverse-geocodes the stored home location, or a fixed fallback pair, on the
 * IO dispatcher and passes the formatted text to a callback. centerMapOnLocation copies the map's
 * current position into the store and then fires a one-shot recenter event.
 */
package app.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.Event
import app.maps.MapPositionListener
import app.maps.MapsLocation
import app.maps.MapsViewModel
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationViewModel(
    private val locationPreferences: HomeLocationStore,
) : ViewModel(), MapPositionListener {

    /**
     * Created here rather than injected, so map state lives and dies with this view model.
     */
    private val mapController = MapsViewModel()
    private val _recenterEvents = MutableLiveData<Event<Unit>>()
    val recenterEvents: LiveData<Event<Unit>> get() = _recenterEvents
    val mapLocation: LiveData<MapsLocation> get() = mapController.getLocationData()

    override fun updatePosition(latLng: LatLng, zoom: Float, animate: Boolean) {
        mapController.updatePosition(latLng, zoom, animate)
    }

    private val _locationState = MutableLiveData<LocationResult>()
    val locationState: LiveData<LocationResult> get() = _locationState

    /**
     * withContext suspends until the store is cleared, so Empty is always posted after the clear
     * has finished.
     */
    fun loadCurrentLocation(): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.Default) {
                locationPreferences.clearHomeLocation()
            }
            _locationState.postValue(LocationResult.Empty)
        }
    }

    fun lookupAddress(context: Context, callback: (String) -> Unit) {
        // When no home location is stored, the same fallback pair used by updateToCurrentLocation
        // is geocoded.
        val (lat, lng) = locationPreferences.homeLocation ?: (51F to 10F)
        val geocoder: Geocoder = Geocoder(context, Locale.getDefault())
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The callback is not switched back to the main thread, so callers that touch UI
                // must do that themselves.
                geocodeLocation(geocoder, lat.toDouble(), lng.toDouble()) {
                    // A missing address becomes an empty string, so the callback never receives
                    // null.
                    val address: String = it?.formatAddress() ?: ""
                    Log.w("com.example.location", address)
                    callback(address)
                }
            }
        }
    }

    private fun geocodeLocation(
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double,
        result: (Address?) -> Unit,
    ) {
        // API 33+ uses the asynchronous listener overload. Older versions use the blocking
        // overload, which can throw IOException; that case is logged and reported as null.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(latitude, longitude, 1) { result.deliverAddresses(it) }
        } else {
            try {
                geocoder.getFromLocation(latitude, longitude, 1)
                    ?.let { result.deliverAddresses(it) }
            } catch (e: IOException) {
                Log.e("Geocoder.getAddress", "Failed to get address", e)
                result(null)
            }
        }
    }

    /**
     * Passes on only the first address, or null for an empty list; maxResults is 1, so at most one
     * address is expected.
     */
    private fun ((Address?) -> Unit).deliverAddresses(addressList: List<Address>) = invoke(
        addressList.firstOrNull()
    )

    private fun Pair<Float, Float>.toLatLng(): LatLng = LatLng(first.toDouble(), second.toDouble())

    private fun publishLocation() {
        val current = locationPreferences.homeLocation
        _locationState.postValue(
            if (null != current)
                LocationResult.Success(
                    MapsLocation(current.toLatLng(), 6F, false, true)
                )
            else
                LocationResult.Empty
        )
    }

    private fun Address.formatAddress(): String {
        val sb = StringBuilder()
        for (i in 0..maxAddressLineIndex) {
            sb.append(getAddressLine(i)).append("\n")
        }
        return sb.toString()
    }

    /**
     * With nothing stored, the map still moves to the fallback position, but publishLocation then
     * posts Empty.
     */
    fun updateToCurrentLocation() {
        val lnglat = (locationPreferences.homeLocation ?: (51F to 10F)).toLatLng()
        moveMapTo(MapsLocation(lnglat, 6F, false, true))
        publishLocation()
    }

    fun updateLocation(updatedLocation: MapsLocation) {
        // The new state is posted before the location is persisted through postLocation.
        _locationState.postValue(
            LocationResult.Success(updatedLocation)
        )
        locationPreferences.postLocation(updatedLocation)
    }

    fun centerMapOnLocation(): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // Coordinates are narrowed to Float for storage, which loses precision. If the map
                // has no location yet, nothing is saved, but the recenter event is still posted.
                mapLocation.value?.latLng?.let { coords ->
                    locationPreferences.setHomeLocation(
                        coords.latitude.toFloat(), coords.longitude.toFloat()
                    )
                }
                _recenterEvents.postValue(Event(Unit))
            }
        }
    }

    fun moveMapTo(mapsLocation: MapsLocation) {
        mapController.setLocation(mapsLocation)
    }

    companion object
}
