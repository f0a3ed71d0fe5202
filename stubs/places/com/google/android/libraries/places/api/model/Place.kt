// Stand-in for Google Places' place model: a found place with its name and coordinates.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(val name: String?, val latLng: LatLng?) {
    /** The place fields an autocomplete request asks for. */
    enum class Field { LAT_LNG }
}
