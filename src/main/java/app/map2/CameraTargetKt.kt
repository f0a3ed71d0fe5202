/*
 * Maps camera targets to map camera updates and builds targets from a data model, a geo node or a
 * geo point.
 */
package app.map2

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import de.obberix.myphotos.client.geo.GeoPoint
import app.geo.GeoNode
import data.DataModel

/**
 * Bounds uses zero padding, so the box reaches the viewport edges.
 */
fun CameraTarget.toCameraUpdate(): CameraUpdate = when (this) {
    is CameraTarget.Zoom -> CameraUpdateFactory.newLatLngZoom(latLng, zoom)
    is CameraTarget.Bounds -> CameraUpdateFactory.newLatLngBounds(bounds, 0)
}

fun DataModel.toBounds(): CameraTarget.Bounds? {
    // The first point is south-west and the second north-east; a null list or fewer than two
    // points gives null.
    val sw = points?.getOrNull(0)?.toLatLng()
    val ne = points?.getOrNull(1)?.toLatLng()
    return if (sw != null && ne != null) CameraTarget.Bounds(LatLngBounds(sw, ne)) else null
}

/**
 * A missing zoom falls back to 5.
 */
fun GeoNode.toZoom(): CameraTarget.Zoom =
    CameraTarget.Zoom(LatLng(point.latitude, point.longitude), zoom?.toFloat() ?: 5f)

fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)
