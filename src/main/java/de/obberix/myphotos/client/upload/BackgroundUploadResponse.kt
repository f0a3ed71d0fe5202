/*
 * Holds the server's reply to an upload announcement: target, sizes, chunking, remaining parts and
 * duplicates.
 */
package de.obberix.myphotos.client.upload

data class BackgroundUploadResponse(
    val id: String,
    val uploadUrl: String,
    val expectedFileSizeInBytes: Long,
    val chunkSizeInBytes: Int,
    val expectedSidecarFileSizeInBytes: Int?,
    val remainingParts: Int,
    val duplicates: DuplicatesResponse?,
)
