// Stand-in for Google Places' autocomplete fragment: a search field whose text the device's
// Geocoder resolves to a place; the first match is handed to the listener.
package com.google.android.libraries.places.widget

import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener

class AutocompleteSupportFragment : Fragment() {
    private var listener: PlaceSelectionListener? = null

    fun setPlaceFields(fields: List<Place.Field>) = this

    fun setTypesFilter(types: List<String>) = this

    /** Shows [text] in the search field, as Places' own fragment does. */
    fun setText(text: CharSequence?) {
        (view as? EditText)?.setText(text)
    }

    fun setOnPlaceSelectedListener(listener: PlaceSelectionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(inflater.context).apply {
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { view, _, _ ->
                search(view.text.toString())
                true
            }
        }

    /** Resolves [query] with the Geocoder; no match or no geocoder reports an error. */
    @Suppress("DEPRECATION")
    fun search(query: String) {
        val address = runCatching { Geocoder(requireContext()).getFromLocationName(query, 1)?.firstOrNull() }.getOrNull()
        if (address == null) {
            listener?.onError(Status(CommonStatusCodes.ERROR, "No place found for \"$query\""))
        } else {
            listener?.onPlaceSelected(Place(address.featureName ?: query, LatLng(address.latitude, address.longitude)))
        }
    }
}
