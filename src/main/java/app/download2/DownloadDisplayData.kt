package app.download2

import app.transfer.UploadState

/**
 * A download as the transfer list shows it; color is the media's average colour, shown in place
 * of a thumbnail.
 */
data class DownloadDisplayData(
    val transferId: Long,
    val state: UploadState,
    val progress: Int,
    val filename: String,
    val mimeType: String,
    val color: String,
)
