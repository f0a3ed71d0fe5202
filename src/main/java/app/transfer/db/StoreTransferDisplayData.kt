/*
 * Compact transfer row for list display, adding a progress value.
 */
package app.transfer.db

import app.transfer.UploadState

data class StoreTransferDisplayData(
    val transferId: Long,
    val state: UploadState,
    val progress: Int,
    val storeId: Long,
    val filename: String,
)
