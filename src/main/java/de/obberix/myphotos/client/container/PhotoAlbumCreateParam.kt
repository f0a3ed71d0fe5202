/*
 * Optional request fields for creating a photo album; each defaults to null, so callers set only
 * what they need.
 */
package de.obberix.myphotos.client.container

data class PhotoAlbumCreateParam(
    val photoIds: List<String>? = null,
    val name: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val coverPhotoId: String? = null,
    val sharingSession: String? = null,
    val linkedPhotoAlbumId: String? = null,
    val type: String? = null
)
