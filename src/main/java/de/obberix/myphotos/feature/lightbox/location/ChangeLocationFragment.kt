/*
 * Lets the user pick a new location for the current lightbox photo on a map, then saves it and
 * returns. Once the view exists, Places is initialised and the map is requested asynchronously.
 * Everything else waits for the map: view-model observers, tap and save listeners, the
 * autocomplete hookup, and a camera move to the location passed in the arguments. The view model's
 * location stream drives the marker and camera. A map tap only moves the pin, while an
 * autocomplete pick saves straight away. When the saved event arrives, a snackbar is shown and the
 * screen closes.
 */
package de.obberix.myphotos.feature.lightbox.location

import app.analytics.ScreenState
import app.analytics.trackCurrentEvent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import app.res.BaseFragment
import de.obberix.myphotos.R
import databinding.FragmentChangeLocationBinding
import de.obberix.myphotos.MainActivity
import app.auth.errors.showError
import app.map.MediaLocationViewModel
import kotlinx.parcelize.Parcelize
import app.lightbox.metadata as metadataOf
import app.lightbox.toMediaItem
import app.maps.addMarker
import app.maps.initPlaces
import app.maps.moveCamera
import app.maps.setupAutocomplete
import app.maps.MapsLocation
import com.google.android.gms.maps.model.Marker as MapMarker
import app.media.observe
import app.media.observeEvent
import app.media.requireMainActivity
import app.media.showSnackbar as showSnackbarDefault
import viewbinding.viewBinding
import kotlin.LazyThreadSafetyMode

/**
 * Lets the user pick a new location for the current lightbox photo.
 */
class ChangeLocationFragment : BaseFragment(R.layout.fragment_change_location) {

    /** Location of the photo, passed in the fragment arguments. */
    @Parcelize
    data class MediaLocation(val lat: Double, val lng: Double) : Parcelable

    /**
     * The binding is only valid between the view being created and destroyed, so it is read only
     * from view callbacks and observers.
     */
    private val binding by viewBinding(FragmentChangeLocationBinding::bind)
    /**
     * NONE skips synchronisation, which holds only while the view model is first read on the main
     * thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[MediaLocationViewModel::class]
    }

    /**
     * Holds the last marker returned by addMarker so the next location update can pass it back in.
     */
    private var marker: MapMarker? = null

    /**
     * Throws if the arguments lack a "photo" MediaLocation, so the fragment must be opened with
     * one.
     */
    private val photoLocation by lazy {
        requireNotNull(BundleCompat.getParcelable(requireArguments(), "photo", MediaLocation::class.java))
    }

    private val autocompleteFragment: AutocompleteSupportFragment
        get() = childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment

    /**
     * A safe cast: if the map fragment is absent, setupMap does nothing and none of the listeners
     * or observers are attached.
     */
    private val mapFragment
        get() = childFragmentManager.findFragmentById(R.id.map_fragment) as? SupportMapFragment

    companion object {}

    /**
     * Keeps the shared state but reports this screen's own type.
     */
    override fun getScreenState(): ScreenState =
        sharedViewModel.currentState.copy(type = "Select Photo Location")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedViewModel.updateStateType("Select Photo Location")
        initPlaces()
        setupMap()
    }

    private fun setupMap() {
        mapFragment?.getMapAsync { map ->
            onMapLoaded(map)
        }
    }

    /**
     * Observers are attached before the initial location is pushed, so the first update reaches
     * applyLocation and places the marker.
     */
    private fun onMapLoaded(map: GoogleMap) {
        observeViewModel(map)
        bindMapListeners(map)
        observeAutocomplete()
        moveToInitialLocation()
    }

    private fun moveToInitialLocation() {
        // Centre the map on the photo's current location
        viewModel.updateLocation(
            MapsLocation(
                latLng = LatLng(photoLocation.lat, photoLocation.lng),
                zoom = 12f,
                animate = true,
                focus = true,
            )
        )
    }

    private fun observeViewModel(map: GoogleMap) {
        observe(viewModel.locationData) { applyLocation(map, it) }
        observe(viewModel.isLoading) { setLoading(it) }
        observeEvent(viewModel.locationSavedEvent) { showLocationRationale() }
        observeEvent(viewModel.errorEventData) { showError(it) }
    }

    /**
     * The save button stays disabled until the first location arrives. After that it remains
     * enabled.
     */
    private fun applyLocation(map: GoogleMap, it: MapsLocation) {
        marker = map.addMarker(marker, it)
        binding.saveButton.isEnabled = true
        if (it.focus) map.moveCamera(it)
    }

    private fun showLocationRationale() {
        showSnackbarDefault(R.string.location_saved)
        navigateBack()
    }

    private fun observeAutocomplete() {
        autocompleteFragment.let {
            it.setupAutocomplete { location ->
                onAutocompletePlace(location)
            }
        }
    }

    /**
     * An autocomplete pick triggers a save at once, unlike a map tap, which waits for the save
     * button.
     */
    private fun onAutocompletePlace(location: MapsLocation) {
        viewModel.setLocation(location)
        saveLocation()
    }

    private fun bindMapListeners(map: GoogleMap) {
        map.setOnMapClickListener { onMapTapped(map, it) }
        binding.saveButton.setOnClickListener { onSaveClicked(it) }
    }

    /**
     * Taps pass through the view model rather than touching the map, so the marker follows
     * locationData like every other update.
     */
    private fun onMapTapped(map: GoogleMap, it: LatLng) {
        centerMapOn(it, map)
    }

    private fun onSaveClicked(it: View) {
        saveLocation()
    }

    private fun centerMapOn(it: LatLng, map: GoogleMap) {
        // Keeps the map's current zoom level
        viewModel.updatePosition(it, map.cameraPosition.zoom)
    }

    /**
     * If the activity has no current lightbox details, nothing is saved or tracked. The event is
     * logged right after the change is requested, before any result arrives.
     */
    private fun saveLocation() {
        val item = requireMainActivity().currentLightboxDetails ?: return
        viewModel.changeMediaLocation(item.toMediaItem())
        // Distinguish "added" (no GPS before) from "changed" (GPS existed before).
        trackLocationEvent(mediaHasLocation = item.metadataOf().location == null)
    }

    /**
     * True when the item's metadata had no location, giving "Added". Otherwise "Changed" is
     * logged.
     */
    private fun trackLocationEvent(mediaHasLocation: Boolean) {
        if (mediaHasLocation) {
            trackCurrentEvent("Photo Location Added")
        } else {
            trackCurrentEvent("Photo Location Changed")
        }
    }

    /**
     * The save button and loading indicator are mutually exclusive, which prevents repeat saves
     * while one is running.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.apply {
            saveButton.isVisible = !isLoading
            loadingIndicator.isVisible = isLoading
        }
    }

    override fun onBackPressed(): Boolean = navigateBack()

    override fun onNavigateUp(): Boolean = navigateBack()

    /**
     * Returns true so back and up presses count as handled. The activity is cast to MainActivity
     * without a check.
     */
    private fun navigateBack(): Boolean {
        (activity as MainActivity).hideLightboxOverlay()
        findNavController().popBackStack()
        return true
    }
}
