/*
 * Maps geo client responses to app models: the cluster tree is converted recursively into GeoNode,
 * with each child also given its parent.
 */
package app.geo

import de.obberix.myphotos.client.geo.ClusterTreeResponse
import de.obberix.myphotos.client.geo.GeoNodeResponse
import de.obberix.myphotos.client.geo.NominatimLocationServiceResponse

fun ClusterTreeResponse.toRootNodeState(): GeoNodeState = GeoNodeState(
    featureEnabled = featureEnabled,
    rootNode = root?.toGeoNode()
)

/**
 * A missing photo or video count counts as 0. parentPoint is left null for the root and for
 * children of a zoom-0 parent, but is set when the parent's zoom is null.
 */
private fun GeoNodeResponse.toGeoNode(parentNode: GeoNodeResponse? = null): GeoNode =
    GeoNode(
        id = id,
        point = point,
        zoom = zoom,
        geoNodeSize = (photoCount?: 0) + (videoCount?: 0),
        children = this.children?.map { it.toGeoNode(parentNode = this) },
        parentPoint = if (parentNode != null && parentNode.zoom != 0) parentNode.point else null
    )

/**
 * A response without a location yields empty names and no point or box.
 */
fun NominatimLocationServiceResponse.toNominatimLocation(): NominatimLocation =
    location?.let {
        NominatimLocation(it.localizedName, it.displayName, it.point, it.boundingBox)
    } ?: NominatimLocation("", "")
