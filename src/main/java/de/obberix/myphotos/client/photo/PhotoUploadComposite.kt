/*
 * Holds a photo's metadata together with the progress of its upload, so one value describes both
 * the photo and how far its transfer has come.
 */
package de.obberix.myphotos.client.photo

/**
 * Every field is a mutable var, and nullable except width, height, hidden and the four trailing
 * upload fields.
 */
data class PhotoUploadComposite(
    var id: String?,
    var photoIdForLinkedAlbum: String?,
    var name: String?,
    var eventId: String?,
    var md5Hash: String?,
    var mimeType: String?,
    var originatorUserId: String?,
    var timestamp: Long?,
    var tsChanged: Long?,
    var dateHint: Long?,
    var lastClassified: Long?,
    var width: Int,
    var height: Int,
    var rotation: Int?,
    var rating: Int?,
    var duration: Int?,
    var filesize: Long?,
    var albumIds: List<String>?,
    var hidden: Boolean,
    var videoResolutions: List<String>?,
    var aestheticScore: Double?,
    var avgHexColor: String?,

    var clientKey: String,
    var currentFileSizeInBytes: Long,
    var chunkSizeInBytes: Long,
    var expectedFileSizeInBytes: Long
)
