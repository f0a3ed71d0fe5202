/*
 * Describes one tag, as returned by getTag or inside fetchAll's list.
 */
package de.obberix.myphotos.client.tags

data class PhotoTagResponse(
    val id: String,
    val name: String,
    val coverPhotoId: String,
    val visible: Boolean,
    val photoCount: Int,
)
