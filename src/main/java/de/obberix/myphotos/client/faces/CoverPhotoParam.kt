/*
 * Body for FacesClusterService.setCoverPhoto, naming the photo to use as the cover.
 */
package de.obberix.myphotos.client.faces

data class CoverPhotoParam(
    val photoId: String
)
