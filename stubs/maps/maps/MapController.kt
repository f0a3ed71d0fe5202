/*
 * Stand-in for Google's map (com.google.android.gms.maps.GoogleMap) under the name the places screen
 * gives it (see MapView beside this file): the camera (centre and zoom, Web Mercator over the view's
 * size, 256 dp a world at zoom 0), what it shows (projection's visible region), the camera-idle
 * callback and the markers, placed as image views on the view; a tap on one is its marker click.
 */
package maps

import android.widget.FrameLayout
import android.widget.ImageView
import app.map2.CameraTarget
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import mapmodel.MapMarker
import mapmodel.MarkerOptionsBuilder
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

class MapController internal constructor(private val view: MapView) {

    class Projection(val visibleRegion: VisibleRegion)

    private var target = LatLng(0.0, 0.0)
    private var zoom = 2f
    private var idleListener: (() -> Unit)? = null
    private val markers = ArrayList<MapMarker>()

    val cameraPosition: CameraPosition get() = CameraPosition(target, zoom, 0f, 0f)

    val projection: Projection
        get() {
            val (x, y) = world(target)
            val sw = latLng(x - widthDp() / 2, y + heightDp() / 2)
            val ne = latLng(x + widthDp() / 2, y - heightDp() / 2)
            val bounds = LatLngBounds(sw, ne)
            return Projection(VisibleRegion(sw, LatLng(sw.latitude, ne.longitude), LatLng(ne.latitude, sw.longitude), ne, bounds))
        }

    fun setOnCameraIdleListener(listener: () -> Unit) {
        idleListener = listener
    }

    /** Moves the camera at once to the point and zoom, or to the zoom that fits the bounds. */
    fun animateCamera(update: CameraTarget) {
        when (update) {
            is CameraTarget.Zoom -> {
                target = update.latLng
                zoom = update.zoom
            }
            is CameraTarget.Bounds -> {
                target = update.bounds.center
                zoom = 0f
                val (x1, y1) = world(update.bounds.southwest)
                val (x2, y2) = world(update.bounds.northeast)
                val spanX = max(x2 - x1, 1e-6)
                val spanY = max(y1 - y2, 1e-6)
                zoom = min(log2(widthDp() / spanX), log2(heightDp() / spanY)).toFloat().coerceIn(0f, 21f)
            }
        }
        view.post { moved() }
    }

    fun addMarker(options: MarkerOptionsBuilder, onClick: (MapMarker) -> Unit): MapMarker {
        val image = ImageView(view.context)
        options.icon?.let { image.setImageBitmap(it.bitmap) }
        val marker = MapMarker(image, options.position) { place(it) }
        image.tag = marker
        image.setOnClickListener { onClick(marker) }
        view.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        markers += marker
        place(marker)
        return marker
    }

    fun removeMarker(marker: MapMarker) {
        markers -= marker
        view.removeView(marker.view)
    }

    internal fun moved() {
        markers.forEach(::place)
        idleListener?.invoke()
    }

    /** Sets a marker's image with its bottom centre on its point, as Google's default anchor does. */
    private fun place(marker: MapMarker) {
        val density = view.resources.displayMetrics.density
        val (cx, cy) = world(target)
        val (x, y) = world(marker.position)
        val icon = marker.view.drawable
        marker.view.translationX = ((x - cx + widthDp() / 2) * density).toFloat() - (icon?.intrinsicWidth ?: 0) / 2f
        marker.view.translationY = ((y - cy + heightDp() / 2) * density).toFloat() - (icon?.intrinsicHeight ?: 0)
    }

    private fun widthDp() = view.width / view.resources.displayMetrics.density.toDouble()
    private fun heightDp() = view.height / view.resources.displayMetrics.density.toDouble()
    private fun worldSize() = 256.0 * 2.0.pow(zoom.toDouble())

    private fun world(point: LatLng): Pair<Double, Double> {
        val sinLat = sin(point.latitude.coerceIn(-85.0, 85.0) * PI / 180)
        val x = (point.longitude + 180) / 360 * worldSize()
        val y = (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * worldSize()
        return x to y
    }

    private fun latLng(x: Double, y: Double): LatLng {
        val longitude = (x / worldSize() * 360 - 180).coerceIn(-180.0, 180.0)
        val latitude = (90 - 360 * atan(exp((y / worldSize() - 0.5) * 2 * PI)) / PI).coerceIn(-85.0, 85.0)
        return LatLng(latitude, longitude)
    }
}
