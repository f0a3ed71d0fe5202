/*
 * A list row for one transfer, as emitted by observeTransfers.
 */
package app.transfer.db

import app.transfer.UploadState

data class DirectTransferDisplayData(
    val transferId: Long,
    val state: UploadState,
    val progress: Int,
    val uri: String,
    val filename: String
)
