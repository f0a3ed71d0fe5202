package app.map2

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Represents the desired camera position on the map.
 *
 * Conversion to [com.google.android.gms.maps.CameraUpdate]
 * happens via [toCameraUpdate].
 */
sealed class CameraTarget {

    /** Zoom to a specific point at a given zoom level. */
    data class Zoom(val latLng: LatLng, val zoom: Float) : CameraTarget() {
        /**
         * PRECISION is not read by any code shown here.
         */
        companion object {
            /**
             * Kept as a compile-time constant so it can be inlined where used.
             */
            const val PRECISION = 8
        }
    }

    /** Fit a viewport to a bounding box. */
    data class Bounds(val bounds: LatLngBounds) : CameraTarget()
}
