/*
 * Marker object placed after the placeholder when isFeatureEnabled returns false.
 */
package album.overview

object ProjectsFilterOption
