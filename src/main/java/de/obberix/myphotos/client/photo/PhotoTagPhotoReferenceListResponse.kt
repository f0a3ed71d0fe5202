/*
 * Wraps the tag references returned for one photo.
 */
package de.obberix.myphotos.client.photo

data class PhotoTagPhotoReferenceListResponse(
    val references: List<PhotoTagPhotoReferenceResponse>
)
