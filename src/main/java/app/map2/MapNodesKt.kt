/*
 * Keeps only the geo nodes whose point, converted to a map coordinate, lies inside the given
 * visible bounds.
 */
package app.map2

import app.geo.GeoNode
import com.google.android.gms.maps.model.LatLngBounds

fun List<GeoNode>.filterInBounds(bounds: LatLngBounds): List<GeoNode>
        = this.filterVisibleNodes(bounds)

private fun List<GeoNode>.filterVisibleNodes(visibleBounds: LatLngBounds): List<GeoNode> {
    return this.filter { node -> visibleBounds.contains(node.point.toLatLng()) }
}
