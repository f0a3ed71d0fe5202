/*
 * Immutable snapshot of one transfer's details: its state, target store and optional container,
 * upload options, and the file's name, size and MD5 hash.
 */
package app.transfer.db

import app.transfer.UploadState
import de.obberix.myphotos.data.ContainerId

data class StoreTransferDetailData(
    val transferId: Long,
    val state: UploadState,
    val storeId: Long,
    val containerId: ContainerId?,
    val deleteAfterUpload: Boolean,
    val dateHint: Long?,
    val chunkSize: Int,
    val md5Hash: String,
    val filename: String,
    val fileSize: Long,
    val autoUpload: Boolean,
) {
}
