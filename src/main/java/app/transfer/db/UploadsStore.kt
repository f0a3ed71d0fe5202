/*
 * Upload entity that pairs a transfer id with a store id and UploadData.
 */
package app.transfer.db

import app.transfer2.Entity

data class UploadsStore(
    val transferId: Long,
    val storeId: Long,
    val uploadData: UploadData,
) : Entity {
    companion object {
        const val CHUNK_COUNT = 8
    }
}
