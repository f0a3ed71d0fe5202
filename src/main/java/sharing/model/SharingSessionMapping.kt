/*
 * Maps a client session response to SharingSession, where cldId becomes id and photoAlbumId
 * becomes albumId.
 */
package sharing.model

import de.obberix.myphotos.client.sharing.SharingSessionResponse

fun SharingSessionResponse.toSharingSession(): SharingSession {
    return SharingSession(
        id = this.cldId,
        albumId = this.photoAlbumId,
        validUntil = this.validUntil,
        guestsCanUpload = this.guestsCanUpload
    )
}
