/*
 * Stand-ins for Google's marker model (Marker, BitmapDescriptor, BitmapDescriptorFactory and
 * MarkerOptions of com.google.android.gms.maps.model) under the names the places screen gives them,
 * for the stand-in map of maps.MapController: the served factory and markers need Play services.
 */
package mapmodel

import android.graphics.Bitmap
import android.widget.ImageView
import com.google.android.gms.maps.model.LatLng

class MapMarker internal constructor(
    internal val view: ImageView,
    internal var position: LatLng,
    private val moved: (MapMarker) -> Unit,
) {
    var tag: Any? = null

    /** Read and set by name through ObjectAnimator as well. */
    var alpha: Float
        get() = view.alpha
        set(value) {
            view.alpha = value
        }

    fun setPosition(position: LatLng) {
        this.position = position
        moved(this)
    }
}

class MarkerIcon internal constructor(internal val bitmap: Bitmap)

object MarkerIconFactory {
    fun fromBitmap(bitmap: Bitmap): MarkerIcon = MarkerIcon(bitmap)
}

class MarkerOptionsBuilder {
    internal var position = LatLng(0.0, 0.0)
    internal var icon: MarkerIcon? = null

    fun position(position: LatLng) = apply { this.position = position }
    fun icon(icon: MarkerIcon?) = apply { this.icon = icon }
}
