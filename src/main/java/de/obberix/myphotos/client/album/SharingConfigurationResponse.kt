/*
 * Sharing settings nested in PhotoAlbumResponse; token and link are declared non-null, while
 * expiry and guest permissions may be null.
 */
package de.obberix.myphotos.client.album

data class SharingConfigurationResponse(
    val shareToken: String,
    val shareLink: String,
    val shareUntil: Long?,
    val hasSharePassword: Boolean?,
    val guestsCanUpload: Boolean?,
    val publishMetadata: Boolean?,
    val guestsCanCopy: Boolean?,
    val guestsCanOrderProduct: Boolean?
)
