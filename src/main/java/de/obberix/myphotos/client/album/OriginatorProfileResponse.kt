/*
 * Profile details of a user, nested in PhotoAlbumResponse; every field may be null.
 */
package de.obberix.myphotos.client.album

data class OriginatorProfileResponse(
    val userId: String?,
    val hasProfilePhoto: Boolean?,
    val initials: String?,
    val firstname: String?,
    val lastname: String?,
    val isDeletedUser: Boolean?
)
