/*
 * Stand-in for the marker collections of Google's map utilities (MarkerManager of
 * android-maps-utils) under the name the places screen gives them, on the stand-in map of
 * maps.MapController: named groups of markers, each with its own click listener.
 */
package markers

import mapmodel.MapMarker
import mapmodel.MarkerOptionsBuilder
import maps.MapController

class MarkerRegistry(private val map: MapController) {

    private val groups = HashMap<String, Group>()

    fun newGroup(id: String): Group = Group().also { groups[id] = it }

    fun getGroup(id: String): Group? = groups[id]

    fun remove(marker: MapMarker): Boolean = groups.values.any { it.remove(marker) }

    inner class Group {
        private val all = LinkedHashSet<MapMarker>()
        private var clickListener: ((MapMarker) -> Boolean)? = null

        val markers: Collection<MapMarker> get() = all

        fun setOnMarkerClickListener(listener: (MapMarker) -> Boolean) {
            clickListener = listener
        }

        fun addMarker(options: MarkerOptionsBuilder): MapMarker =
            map.addMarker(options) { clickListener?.invoke(it) }.also { all += it }

        internal fun remove(marker: MapMarker): Boolean = all.remove(marker).also { if (it) map.removeMarker(marker) }
    }
}
