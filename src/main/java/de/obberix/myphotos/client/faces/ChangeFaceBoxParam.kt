/*
 * Body for FacesClusterService.setCluster; when no param is passed, setCluster sends this with
 * albumId null.
 */
package de.obberix.myphotos.client.faces

data class ChangeFaceBoxParam(
    val albumId: String? = null
)
