package de.obberix.myphotos.client.sharing

/** The attributes of a shared project, which can be changed.
 * @param newPassword set a new password for the shared project.
 * @param newSharedUntil set a new share-until date (as timestamp).
 * @param removePassword removes the current password.
 * @param removeShareUntil removes the current share-until date.
 * @param guestsCanCopy guests can copy the project.
 */
data class ChangeShareProjectParam(
   val guestsCanCopy: Boolean? = null,
   val newPassword: String? = null,
   val removePassword: Boolean? = null,
   val newSharedUntil: Long? = null,
   val removeShareUntil: Boolean? = null,
) : ChangeParam()
