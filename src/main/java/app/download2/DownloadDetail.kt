package app.download2

import app.transfer.UploadState

/**
 * What a download worker needs of one download: the media to fetch, its type, the wanted quality
 * and the session to fetch it with.
 */
data class DownloadDetail(
    val transferId: Long,
    val state: UploadState,
    val sessionId: String?,
    val isOriginal: Boolean,
    val cloudId: String,
    val filename: String,
    val mimeType: String,
)
