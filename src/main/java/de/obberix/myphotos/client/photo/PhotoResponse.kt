/*
 * Holds one photo or video record as returned by the photo endpoints. It is a plain data class
 * with no behaviour beyond generated equality, copy and toString. Nullable fields are the ones the
 * type allows to be absent, and the list helper uses hidden to drop entries.
 */
package de.obberix.myphotos.client.photo

data class PhotoResponse(
    val id: String,
    val photoIdForLinkedAlbum: String?,
    val name: String,
    val md5Hash: String?,
    val mimeType: String,
    val originatorUserId: String?,
    val timestamp: Long?,
    val tsChanged: Long,
    val tsUploaded: Long,
    val dateHint: Long?,
    val lastClassified: Long,
    val tsAlbum: Long?,
    val width: Int,
    val height: Int,
    val rotation: Int?,
    val rating: Int?,
    val duration: Int?,
    val hidden: Boolean,
    val avgHexColor: String?,
    val videoResolutions: List<String>?,
    val filesize: Long?,
    val aestheticScore: Double?,
    val projectPhotoId: String?,
    val hasSeries: Boolean?,
    val favorite: Boolean?,
    val trashTs: Long?,
    val conversionFailed: Boolean
)
