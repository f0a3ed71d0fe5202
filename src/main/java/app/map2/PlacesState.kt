/*
 * An immutable snapshot of the places map screen. Most fields start null, the error defaults to
 * AppError.Silent, and camera focus and node animations are wrapped in Event.
 */
package app.map2

import account.model.Album
import app.auth.errors.AppError
import app.event.Event
import app.geo.GeoNode

data class PlacesState(
    val featureEnabled: Boolean? = null,
    val tree: GeoNode? = null,
    val selectedNode: GeoNode? = null,
    val currentAlbum: Album? = null,
    val error: AppError = AppError.Silent,
    val focusAction: Event<CameraTarget>? = null,
    val nodes: List<GeoNode>? = null,
    val animateInNodes: Event<Set<GeoNode>>? = null,
    val animateOutNodes: Event<Set<GeoNode>>? = null
)
