/*
 * Typed wrapper for a tag box id, used as the path id in FacesClusterService.setCluster.
 */
package de.obberix.myphotos.client.faces

@JvmInline
value class TagBoxId(val value: String)
