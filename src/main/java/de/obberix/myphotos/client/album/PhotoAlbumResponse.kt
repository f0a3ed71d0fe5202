/*
 * Album as returned by createAlbum, updateAlbum and fetch, and inside PhotoAlbumListResponse. Only
 * id, type and linked are declared non-null; photo lists, counts, timestamps and sharing settings
 * may each be null.
 */
package de.obberix.myphotos.client.album

data class PhotoAlbumResponse(
    val photoIds: List<String>?,
    val photos: List<String>?,
    val id: String,
    val name: String?,
    val coverPhotoId: String?,
    val type: String,
    val startDate: Long?,
    val endDate: Long?,
    val photoCount: Int?,
    val videoCount: Int?,
    val tsCreated: Long?,
    val tsChanged: Long?,
    val linked: Boolean,
    val autoClustered: Boolean?,
    val uploadEvent: Boolean?,
    val autoUploadEvent: Boolean?,
    val sharingConfiguration: SharingConfigurationResponse?,
    val hidden: Boolean?,
    val originatorProfileResponse: OriginatorProfileResponse?,
    val trashTs: Long?
)
