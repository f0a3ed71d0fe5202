/*
 * Upload entity tied to a source URI and file metadata, carrying its options in UploadData.
 */
package app.transfer.db

import app.transfer2.Entity

data class UploadsDirect(
    val transferId: Long,
    val uri: String,
    val md5Hash: String,
    val filename: String,
    val fileSize: Long,
    val uploadData: UploadData,
) : Entity {
    companion object {
        const val CHUNK_COUNT = 8
    }
}
