package de.obberix.myphotos.client.sharing

/** This class models the request for a photoAlbum share.
 * @param password optional password as shareCode.
 * @param sharedUntil optional timestamp.
 * @param guestsCanUpload guests are allowed to upload photos to this sharedPhotoAlbum.
 * @param publishMetadata metadata is published for this sharedPhotoAlbum.
 */
data class SharePhotoAlbumParam(
   val password: String? = null,
   val sharedUntil: Long? = null,
   val guestsCanUpload: Boolean? = null,
   val publishMetadata: Boolean? = null,
) : ShareParam()
