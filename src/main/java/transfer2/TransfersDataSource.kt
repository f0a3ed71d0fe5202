/*
 * Declares storage for transfers. It offers live lists of all transfers, uploads or downloads, and
 * path and worker-data lookups by transfer id. Its suspend writes apply progress and state
 * updates, save new transfers, delete one transfer, or clear the completed ones or all of them.
 */
package transfer2

import kotlinx.coroutines.flow.Flow
import transfer.RunningTransferWorkerData
import transfer.TransferInfoData
import transfer.TransferParam

interface TransfersDataSource {

    fun observeAllTransfers(): Flow<List<TransferInfoData>>
    fun observeUploads(): Flow<List<TransferInfoData>>
    fun observeDownloads(): Flow<List<TransferInfoData>>



    suspend fun getTransferPath(transferId: Long): String?
    /**
     * This return is nullable, so callers must handle an absent result.
     */
    suspend fun getTransfer(transferId: Long): RunningTransferWorkerData?

    suspend fun updateTransferProgress(transferUpdate: TransferProgressUpdate)
    suspend fun updateTransferState(transferUpdate: TransferStateUpdate)

    suspend fun saveTransfers(transfer: List<TransferParam>)
    suspend fun clearCompleted()
    suspend fun deleteTransfer(transferId : Long)
    suspend fun clearAll()

}
