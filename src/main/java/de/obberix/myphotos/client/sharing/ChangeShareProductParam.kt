package de.obberix.myphotos.client.sharing

/** The attributes of a shared orderedProduct, which can be changed.
 * @param guestsCanOrderProduct public orderedProduct access right.
 * @param newPassword set a new password for the shared orderedProduct.
 * @param newSharedUntil set a new share-until date (as timestamp)
 * @param removePassword removes the current password.
 * @param removeShareUntil removes the current share-until date.
 */
data class ChangeShareProductParam(
   val guestsCanOrderProduct: Boolean? = null,
   val newPassword: String? = null,
   val removePassword: Boolean? = null,
   val newSharedUntil: Long? = null,
   val removeShareUntil: Boolean? = null,
) : ChangeParam()
