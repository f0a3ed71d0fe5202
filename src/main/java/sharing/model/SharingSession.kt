/*
 * A guest session for one album, with its expiry and upload permission.
 */
package sharing.model

data class SharingSession(
    val id: String,
    val albumId: String,
    val validUntil: Long,
    val guestsCanUpload: Boolean
)
