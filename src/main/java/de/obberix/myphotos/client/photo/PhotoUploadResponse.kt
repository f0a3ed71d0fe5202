/*
 * Reports upload progress for one clientKey: current, chunk and expected sizes in bytes.
 */
package de.obberix.myphotos.client.photo

data class PhotoUploadResponse(
    var clientKey: String,
    var currentFileSizeInBytes: Long,
    var chunkSizeInBytes: Long,
    var expectedFileSizeInBytes: Long
)
