package app.geo

/**
 * Returns the child with the largest size, or the node itself if it has no children; a null size
 * counts as 1, and ties keep the earlier child.
 */
fun GeoNode.largestChild(): GeoNode {
    var largest: GeoNode? = null
    for (child in children ?: emptyList()) {
        if ((child.geoNodeSize ?: 1) > (largest?.geoNodeSize ?: 0)) {
            largest = child
        }
    }
    return largest ?: this
}
