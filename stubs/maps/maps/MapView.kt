/*
 * Stand-in for Google's map view (com.google.android.gms.maps.MapView) under the name the places
 * screen's layout gives it. The served play-services-maps draws through Play services and GL, which
 * Robolectric lacks, so its map never reports itself ready there. This view hands its map
 * (maps.MapController) at once and shows each marker as an image at its point on the map.
 */
package maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val map = MapController(this)

    fun getMapAsync(callback: (MapController) -> Unit) = callback(map)

    // The lifecycle calls Google's view takes; the stand-in keeps no state across them.
    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit
    fun onLowMemory() = Unit
    fun onSaveInstanceState(outState: Bundle) = Unit

    /** The map comes to rest once it has a size, as Google's does after its first layout. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post { map.moved() }
    }
}
