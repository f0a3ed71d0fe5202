/*
 * Extensions that move the camera and keep one position marker on a GoogleMap or a MapController,
 * plus Places setup and an autocomplete fragment that turns a chosen place into a MapsLocation.
 * The MapController moveCamera always animates, and when the location has no zoom it keeps the
 * current camera zoom.
 */
package app.maps

import android.util.Log
import app.res.BaseFragment
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

internal fun GoogleMap.moveCamera(location: MapsLocation) {
    val builder = CameraPosition.builder().target(location.latLng)
    location.zoom?.let(builder::zoom)
    val update = CameraUpdateFactory.newCameraPosition(builder.build())
    // Inside this extension, moveCamera(update) resolves to GoogleMap's own member that takes a
    // CameraUpdate, so it does not recurse; a null zoom leaves the builder's zoom unset.
    if (location.animate) animateCamera(update) else moveCamera(update)
}

internal fun BaseFragment.initPlaces() {
    // Places.initialize runs only while Places is not yet initialized, so later calls skip it.
    if (!Places.isInitialized()) {
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
    }
}

internal fun GoogleMap.addMarker(oldMarker: Marker?, location: MapsLocation): Marker? {
    oldMarker?.remove()
    return addMarker(MarkerOptions().position(location.latLng))
}

internal fun AutocompleteSupportFragment.setupAutocomplete(listener: (MapsLocation) -> Unit) {
    setPlaceFields(listOf(Place.Field.LAT_LNG))
    setTypesFilter(listOf("geocode"))
    setOnPlaceSelectedListener(object : PlaceSelectionListener {
        override fun onPlaceSelected(place: Place) {
            // A place with no coordinates yields null, and the listener is not called; otherwise
            // the listener gets zoom 12 with animate and focus both true.
            place.run {
                latLng?.let { MapsLocation(it, 12f, true, true) }
            }?.run(listener)
        }

        override fun onError(status: Status) {
            Log.e("AutoCompleteSupFrag", "An error occurred: $status")
        }
    })
}

// The same two helpers for the stand-in map (stubs/maps), which the home-location picker shows.
internal fun maps.MapController.moveCamera(location: MapsLocation) =
    animateCamera(app.map2.CameraTarget.Zoom(location.latLng, location.zoom ?: cameraPosition.zoom))

/**
 * Removes the previous marker, adds a 24 by 24 ARGB_8888 bitmap pin, and returns the new marker so
 * the caller can pass it back next time.
 */
internal fun maps.MapController.addMarker(oldMarker: mapmodel.MapMarker?, location: MapsLocation): mapmodel.MapMarker {
    oldMarker?.let(::removeMarker)
    // A plain red square stands for the marker's pin.
    val pin = android.graphics.Bitmap.createBitmap(IntArray(24 * 24) { 0xFFC30C15.toInt() }, 24, 24, android.graphics.Bitmap.Config.ARGB_8888)
    return addMarker(mapmodel.MarkerOptionsBuilder().position(location.latLng).icon(mapmodel.MarkerIconFactory.fromBitmap(pin))) {}
}
