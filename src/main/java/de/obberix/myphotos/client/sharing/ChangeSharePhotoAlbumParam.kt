package de.obberix.myphotos.client.sharing

/** The attributes of a shared entity, which can be changed.
 * @param newPassword set a new password for the shared photo album.
 * @param newSharedUntil set a new share-until date (as timestamp).
 * @param removePassword removes the current password.
 * @param removeShareUntil removes the current share-until date.
 * @param guestsCanUpload guests may upload photos to the share.
 * @param publishMetadata publish the metadata of the images in this share.
 */
data class ChangeSharePhotoAlbumParam(
   val newPassword: String? = null,
   val newSharedUntil: Long? = null,
   val removePassword: Boolean? = null,
   val removeShareUntil: Boolean? = null,
   val guestsCanUpload: Boolean? = null,
   val publishMetadata: Boolean? = null,
) : ChangeParam()
