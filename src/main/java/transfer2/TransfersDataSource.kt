package transfer2

import kotlinx.coroutines.flow.Flow
import transfer.RunningTransferWorkerData
import transfer.TransferInfoData
import transfer.TransferParam

interface TransfersDataSource {

    fun observeTransfers(): Flow<List<TransferInfoData>>
    fun observeActiveTransfers(): Flow<List<TransferInfoData>>
    fun observeFailedTransfers(): Flow<List<TransferInfoData>>



    suspend fun getTransferName(transferId: Long): String
    /**
     * This return is nullable, unlike getTransferName, so callers must handle an absent result.
     */
    suspend fun getTransfer(transferId: Long): RunningTransferWorkerData?

    suspend fun applyUploadIdUpdate(transferUpdate: TransferProgressUpdate)
    suspend fun applyUpdate(transferUpdate: TransferStateUpdate)

    suspend fun saveTransfers(transfer: List<TransferParam>)
    suspend fun clearCompleted()
    suspend fun deleteTransfer(transferId : Long)
    suspend fun deleteAll()

}
