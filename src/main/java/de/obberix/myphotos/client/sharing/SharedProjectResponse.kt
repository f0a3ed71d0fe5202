/*
 * Reply from shareProject and changeProjectShare. Only id is required, and every other field
 * defaults to null.
 */
package de.obberix.myphotos.client.sharing

data class SharedProjectResponse(
    public var id: String,
    public var shareToken: String? = null,
    public var hasSharePassword: Boolean? = null,
    public var shareUntil: Long? = null,
    public var shareLink: String? = null,
    public var guestsCanCopy: Boolean? = null
)
