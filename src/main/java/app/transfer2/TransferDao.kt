/*
 * Declares suspend storage operations for transfers. insert returns a Long id, and getUploadId and
 * deleteTransfer take that id. The other methods apply state, progress or upload-id updates, or
 * clear stored rows.
 */
package app.transfer2

import app.transfer.db.ProgressUpdate
import app.transfer.db.StateUpdate
import app.transfer.db.UploadIdForTransferUpdate

interface TransferDao {
    suspend fun insert(entity: TransferEntity): Long

    suspend fun getUploadId(id: Long): String?

    suspend fun deleteTransfer(transferId: Long)

    suspend fun updateState(state: StateUpdate)

    suspend fun updateProgress(progress: ProgressUpdate)

    suspend fun applyUpdate(update: UploadIdForTransferUpdate)

    suspend fun deleteAll()

    suspend fun clearFinished()
}
