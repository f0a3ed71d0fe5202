/*
 * Contract for keeping transfers. It queues new ones, records state and progress updates, looks up
 * a running transfer or its file path, and removes or clears entries. The get methods expose live
 * lists of all transfers, downloads or uploads.
 */
package transfer

import account.model.Resource
import kotlinx.coroutines.flow.Flow
import transfer2.TransferProgressUpdate
import transfer2.TransferStateUpdate

interface TransferRepository {

    fun getAll(): Flow<List<TransferInfoData>>

    fun getDownloads(): Flow<List<TransferInfoData>>

    suspend fun clearFinished()

    fun getUploads(): Flow<List<TransferInfoData>>

    suspend fun observeResults(): Flow<Resource<Unit>>

    suspend fun addTransfers(transfers: List<TransferParam>)

    suspend fun updateState(update: TransferStateUpdate)

    suspend fun getTransfer(transferId: Long): RunningTransferWorkerData?

    suspend fun getFilePath(transferId: Long): String?

    suspend fun updateProgress(update: TransferProgressUpdate)

    suspend fun remove(transferId: Long)
}
