/*
 * Holds a chosen map position for a media item and saves it through an updater use case. Map moves
 * and location picks are forwarded to an internal maps controller, and that controller's location
 * LiveData is the one source for the current position. Saving reads that position, toggles a
 * loading flag, and reports success or failure as one-shot events.
 */
package app.map

import account.model.BaseImage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import app.maps.MapPositionListener
import app.maps.MapsLocation
import app.maps.MapsViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import photo.media.usecase.MediaLocationUpdater

internal class MediaLocationViewModel(
    private val changeMediaLocationUseCase: MediaLocationUpdater
) : ViewModel(), MapPositionListener {

    private val mapController = MapsViewModel()
    private val locationSaved = MutableLiveData<Event<Unit>>()
    private val errorEvent = MutableLiveData<Event<AppError>>()
    private val loading = MutableLiveData<Boolean>()

    /**
     * Read straight from the controller, so changes made through setLocation and updatePosition
     * appear here.
     */
    val locationData: LiveData<MapsLocation> get() = mapController.getLocationData()
    val errorEventData: LiveData<Event<AppError>> get() = errorEvent
    val locationSavedEvent: LiveData<Event<Unit>> get() = locationSaved
    val isLoading: LiveData<Boolean> get() = loading

    fun updateLocation(mediaLocation: MapsLocation) = setLocation(mediaLocation)

    override fun updatePosition(latLng: LatLng, zoom: Float, animate: Boolean) {
        mapController.updatePosition(latLng, zoom, animate)
    }

    fun setLocation(mapsLocation: MapsLocation) {
        mapController.setLocation(mapsLocation)
    }

    fun changeMediaLocation(media: BaseImage) {
        // Nothing is saved until the controller has a location; a null value returns without
        // posting any event.
        val location = locationData.value ?: return
        val coordinates = location.toCoordinates()

        viewModelScope.launch {
            try {
                loading.postValue(true)
                changeMediaLocationUseCase.updateLocation(media, coordinates)
                loading.postValue(false)
                postLocationSaved()
            } catch (e: Exception) {
                // The flag is reset on this path too, so a failed update does not leave loading
                // set to true.
                loading.postValue(false)
                postError(e)
            }
        }
    }

    private fun postError(e: Throwable) {
        errorEvent.postValue(Event(e.fromThrowable()))
    }

    private fun postLocationSaved() {
        locationSaved.postValue(Event(Unit))
    }
}
