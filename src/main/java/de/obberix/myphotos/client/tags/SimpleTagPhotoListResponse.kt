/*
 * Wraps the list of photos that listTagPhotos returns for one tag id.
 */
package de.obberix.myphotos.client.tags

data class SimpleTagPhotoListResponse(
    val photos: List<SimpleTagPhotosResponse>
)
