/*
 * A single transfer row with its state, display name, progress and thumbnail.
 */
package transfer

import app.transfer.UploadState

data class TransferInfoData(
    val transferId: Long,
    val state: UploadState,
    val displayName: String,
    val progress: Int,
    val thumbnail: TransferThumbnail,
) {
    companion object
}
