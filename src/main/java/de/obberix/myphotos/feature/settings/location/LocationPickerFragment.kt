/*
 * Lets the user choose a home address with a map and a Places autocomplete field, then saves it
 * and returns to the previous screen. On view creation it initializes Places and requests the map
 * asynchronously. Once the map is ready, initMap registers observers for map locations, recenter
 * events and address text, binds the autocomplete, and loads the saved location. Picking an
 * autocomplete result moves the map, records an analytics event and persists each emitted map
 * location. A recenter event shows a snackbar, flags the previous back stack entry to reload and
 * pops back.
 */
package de.obberix.myphotos.feature.settings.location

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.location.LocationResult
import app.location.LocationViewModel
import app.maps.addMarker
import app.maps.moveCamera
import app.maps.setupAutocomplete
import app.maps.MapsLocation
import app.media.observe
import app.media.observeEvent
import app.media.showSnackbarRes
import app.res.BaseFragment
import res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import databinding.FragmentLocationPickerBinding
import maps.MapController
import maps.MapView
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import viewbinding.viewBinding
import mapmodel.MapMarker

class LocationPickerFragment : BaseFragment(LayoutIds.fragmentLocationPicker) {
    private val binding by viewBinding(FragmentLocationPickerBinding::bind)
    private val screenState = ScreenState(
        "Select Home Address",
        "Settings",
    )
    /**
     * Holds the marker that addMarker last returned and is passed back in on the next call. It is
     * null before the first location arrives.
     */
    private var marker: MapMarker? = null
    /**
     * The child fragment is looked up on every access. The cast throws if the fragment with this
     * id is missing or has another type.
     */
    private val autocomplete: AutocompleteSupportFragment
        get() = childFragmentManager
            .findFragmentById(ViewIds.autocompleteFragment) as AutocompleteSupportFragment
    /**
     * This is null before the view exists or after it is destroyed.
     */
    private val mapFragment: MapView?
        get() = view?.findViewById(ViewIds.mapFragment)

    /**
     * The view model is scoped to this fragment, not to the activity.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[LocationViewModel::class]
    }

    override fun onResume() {
        super.onResume()

        sharedViewModel.updateStateIfChanged(screenState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPlaces()
        setupMap()
    }

    private fun setupMap() {
        // If the map view is not found, no observers or autocomplete binding are set up.
        mapFragment?.getMapAsync { map -> initMap(map) }
    }

    private fun initPlaces() {
        // The guard keeps Places from being initialized a second time when it is already set up.
        if (!Places.isInitialized()) {
            Places.initialize(
                requireContext(),
                "YOUR_PLACES_API_KEY",
            )
        }
    }

    private fun loadSavedLocation() {
        viewModel.updateToCurrentLocation()
    }

    private fun applyLocation(map: MapController, location: MapsLocation) = with(binding) {
        marker = map.addMarker(marker, location)

        // The marker is always updated, but the camera moves only for locations that have focus
        // set.
        if (location.focus) {
            map.moveCamera(location)
        }
    }

    private fun returnToPrevious() {
        showSnackbarRes(StringIds.homeAddressSaved)

        // The flag is set before popping, so the previous screen can read "reload_events" from its
        // SavedStateHandle. If there is no previous entry, nothing is set.
        findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set("reload_events", true)
        findNavController().popBackStack()
    }

    private fun initMap(map: MapController) {
        // The observers are attached before loadSavedLocation runs, so the location it produces
        // updates the map and the address field.
        observeLocation(map)
        context?.let { observeAddress(it) }
        bindAutocomplete()
        loadSavedLocation()
    }

    private fun bindAutocomplete() {
        autocomplete.setupAutocomplete { location ->
            viewModel.moveMapTo(location)
            saveLocation()
        }
    }

    private fun observeAddress(context: Context) {
        // Check if the fragment is added to the hierarchy
        if (!autocomplete.isAdded) return

        viewModel.locationState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is LocationResult.Success -> {
                    // The text is set inside the lookup callback, not in the observer itself. Any
                    // result other than Success clears the field.
                    viewModel.lookupAddress(context) { address -> autocomplete.setText(address) }
                }
                else -> autocomplete.setText("")
            }
        }
    }

    private fun observeLocation(map: MapController) = with(viewModel) {
        observe(mapLocation) { location -> applyLocation(map, location) }
        // The recenter event is the only thing that leads back to the previous screen.
        observeEvent(recenterEvents) {
            returnToPrevious()
        }
    }

    private fun saveLocation() = with(viewModel) {
        trackHomeAddressSet()
        centerMapOnLocation()
        // Each location emitted from now on is passed to updateLocation.
        observe(mapLocation) { location -> viewModel.updateLocation(location) }
    }

    private fun trackHomeAddressSet() =
        trackScreenEvent("New Home Address Set", screenState, mapOf("user.homeAddressSettingValue" to "True"))

    companion object
}
