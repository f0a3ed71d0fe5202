package app.geo

/**
 * Feature flag plus the optional root of the geo cluster tree.
 */
data class GeoNodeState(
    val featureEnabled: Boolean,
    val rootNode: GeoNode?
)
