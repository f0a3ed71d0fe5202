/*
 * Describes one running download: the media to fetch, the target file name, the format choice and
 * the state.
 */
package transfer

import app.transfer.UploadState

data class DownloadWorkerData(
    override val transferId: Long,
    val state: UploadState,
    val mediaId: String,
    val mimetype: String,
    val filename: String,
    val original: Boolean,
    val sessionId: String?
) : RunningTransferWorkerData()
