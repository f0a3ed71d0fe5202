/*
 * An immutable snapshot of how an item is shared: token, link, expiry, password flag and guest
 * permissions.
 */
package sharing.model

data class SharingConfiguration(
    val token: String?,
    val hasPassword: Boolean,
    val shareUntil: Long?,
    val shareLink: String?,
    val guestsCanUpload: Boolean,
    val guestsCanOrderProduct: Boolean,
    val guestsCanCopy: Boolean,
    val publishMetaData: Boolean,
)
