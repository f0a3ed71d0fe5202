/*
 * Links one tag to a photo; every field is nullable and defaults to null.
 */
package de.obberix.myphotos.client.photo

data class PhotoTagPhotoReferenceResponse(
    val tagId: String? = null,
    val photoId: String? = null,
    val name: String? = null,
    val visible: Boolean? = null,
    val predictionValue: Double? = null
)
