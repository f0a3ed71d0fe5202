/*
 * Holds a nullable root of the geo cluster tree and a feature-enabled flag.
 */
package de.obberix.myphotos.client.geo

data class ClusterTreeResponse (
	val root          : GeoNodeResponse?,
	val featureEnabled: Boolean
)
