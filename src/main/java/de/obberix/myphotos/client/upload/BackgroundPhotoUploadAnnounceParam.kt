/*
 * Describes a file before a chunked background upload. The expected size, chunk size and filename
 * are required, and every other field defaults to null, so the target event, album, project or
 * order can be left unset.
 */
package de.obberix.myphotos.client.upload

data class BackgroundPhotoUploadAnnounceParam(
    val expectedFileSizeInBytes: Long,
    val expectedSidecarFileSizeInBytes: Int? = null,
    val chunkSizeInBytes: Int,
    val filename: String,
    val fileCreationDate: Long? = null,
    val dateHint: Long? = null,
    val photoEventId: String? = null,
    val setAsEventCover: Boolean? = null,
    val photoAlbumId: String? = null,
    val setAsAlbumCover: Boolean? = null,
    val projectId: String? = null,
    val projectLockId: String? = null,
    val path: String? = null,
    val keepMetadataForLinkedAlbum: Boolean? = null,
    val orderId: String? = null,
    val md5Hash: String? = null,
    val favoriteSeriesId: String? = null,
    val mediaType: String? = null
)
