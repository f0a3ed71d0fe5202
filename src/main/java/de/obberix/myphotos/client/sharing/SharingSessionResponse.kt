/*
 * Reply from createSharingSession. If validUntil is absent it defaults to 0, and guestsCanUpload
 * defaults to false.
 */
package de.obberix.myphotos.client.sharing

data class SharingSessionResponse(
    public var cldId: String,
    public var photoAlbumId: String,
    public var validUntil: Long = 0,
    public var guestsCanUpload: Boolean = false
)
