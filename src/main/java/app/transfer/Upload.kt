/*
 * Immutable record of one upload as a Transfer, pairing the file name and its UploadRequest with
 * optional grouping fields and per-upload settings such as chunk size.
 */
package app.transfer

data class Upload(
    val uri: String = "uri parameter is deprecated in Upload class",
    val state: UploadState = UploadState.Finished,

    /**
     * Filename of the file to be uploaded.
     */
    val filename: String,
    val transferRelationData: UploadRequest,
    val albumId: String? = null,
    val eventId: String? = null,
    val dateHint: Long? = null,
    val chunkSize: Int = 10_000_000,
    val deleteAfterUpload: Boolean = false,
) : Transfer()
