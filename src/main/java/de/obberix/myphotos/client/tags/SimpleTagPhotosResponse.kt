/*
 * Describes one photo in a tag's photo list, as carried by SimpleTagPhotoListResponse from
 * listTagPhotos.
 */
package de.obberix.myphotos.client.tags

/**
 * Nullable fields such as rating, md5Hash and duration let the response leave them out, while id,
 * name, width, height and timestamp are declared non-null.
 */
data class SimpleTagPhotosResponse(
    val predictionValue: Float?,
    val width: Int,
    val height: Int,
    val timestamp: Long,
    val albumIds: List<String>?,
    val mimeType: String,
    val rotation: Int,
    val rating: Int?,
    val md5Hash: String?,
    val dateHint: Long?,
    val filesize: Long?,
    val tsChanged: Long,
    val tsCreated: Long?,
    val videoResolutions: List<String>?,
    val originatorUserId: String?,
    val tsAlbum: Long?,
    val photoIdForLinkedAlbum: String?,
    val duration: Int?,
    val lastClassified: Long,
    val aestheticScore: Double?,
    val avgHexColor: String?,
    val projectPhotoId: String?,
    val hasSeries: Boolean?,
    val name: String,
    val id: String,
    val hidden: Boolean
)
