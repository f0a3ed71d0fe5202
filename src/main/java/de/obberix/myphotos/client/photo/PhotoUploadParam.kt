/*
 * Gathers the inputs for one photo upload: key, expected size, chunk size and file name are
 * required, and every other field may be null.
 */
package de.obberix.myphotos.client.photo

data class PhotoUploadParam(
    var clientKey: String,
    var expectedFileSizeInBytes: Long,
    var chunkSizeInBytes: Long,
    var filename: String,
    var fileCreationDate: Long?,
    var photoEventId: String?,
    var photoAlbumId: String?,
    var linkedPhotoAlbumId: String?,
    var md5Hash: String?,
    var path: String?,
    var rating: Int?,
    var dateHint: Long?,
)
