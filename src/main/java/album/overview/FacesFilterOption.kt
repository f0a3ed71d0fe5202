/*
 * Marker object placed after the placeholder when isFeatureEnabled returns true.
 */
package album.overview

object FacesFilterOption
