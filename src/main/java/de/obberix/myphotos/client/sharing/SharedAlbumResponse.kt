/*
 * Reply from sharing or changing a photo album or photo event. Only id has no default, and the
 * other fields default to null.
 */
package de.obberix.myphotos.client.sharing

data class SharedAlbumResponse(
    public var id: String,
    public var shareToken: String? = null,
    public var hasSharePassword: Boolean? = null,
    public var shareUntil: Long? = null,
    public var shareLink: String? = null,
    public var guestsCanUpload: Boolean? = null,
    public var publishMetadata: Boolean? = null
)
