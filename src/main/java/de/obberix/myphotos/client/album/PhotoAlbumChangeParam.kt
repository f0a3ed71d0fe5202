/*
 * Body for updateAlbum; each field defaults to null, so callers set only what they pass.
 */
package de.obberix.myphotos.client.album

data class PhotoAlbumChangeParam(
    val name: String? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val coverPhotoId: String? = null,
    val hide: Boolean? = null,
)
