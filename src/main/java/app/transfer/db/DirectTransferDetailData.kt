/*
 * Holds the fields needed to run one direct transfer, as emitted by observeTransfer.
 */
package app.transfer.db

import app.transfer.UploadState
import de.obberix.myphotos.data.ContainerId

/**
 * containerId, dateHint and autoUpload are nullable.
 */
data class DirectTransferDetailData(
    val transferId: Long,
    val state: UploadState,
    val uri: String,
    val containerId: ContainerId?,
    val deleteAfterUpload: Boolean,
    val dateHint: Long?,
    val chunkSize: Int,
    val md5Hash: String,
    val filename: String,
    val fileSize: Long,
    val autoUpload: Boolean?
)
