/*
 * Implements the repository by passing every write and lookup straight to the transfers data
 * source. Its three observed lists are wrapped in SortedFlow, so each emitted list is ordered by
 * descending progress and then regrouped so that unfinished transfers precede finished ones.
 */
package transfer

import account.model.Resource
import app.transfer.isDone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import transfer2.TransferProgressUpdate
import transfer2.TransferStateUpdate
import transfer2.TransfersDataSource

internal class TransferRepositoryImpl(dataSource: TransfersDataSource) :
    TransferRepository {
    private val transfersDataSource = dataSource
    /**
     * Kotlin's sortedWith is stable, so this regrouping keeps the progress order inside each
     * group.
     */
    private fun sortByFinishedState(list: List<TransferInfoData>) =
        list.sortedWith(::compareFinished)

    private fun Flow<List<TransferInfoData>>.sortFlow(): Flow<List<TransferInfoData>> =
        SortedFlow(this)

    /**
     * Boolean ordering puts false before true, so transfers that are not done come first.
     */
    private fun compareFinished(a: TransferInfoData, b: TransferInfoData) =
        a.state.isDone().compareTo(b.state.isDone())

    override suspend fun getFilePath(transferId: Long): String? {
        return transfersDataSource.getTransferPath(transferId)
    }

    override suspend fun remove(transferId: Long) {
        transfersDataSource.deleteTransfer(transferId)
    }

    override suspend fun addTransfers(transfers: List<TransferParam>) {
        transfersDataSource.saveTransfers(transfers)
    }

    override suspend fun updateState(update: TransferStateUpdate) {
        transfersDataSource.updateTransferState(update)
    }

    override suspend fun getTransfer(transferId: Long) = transfersDataSource.getTransfer(transferId)

    override suspend fun updateProgress(update: TransferProgressUpdate) {
        transfersDataSource.updateTransferProgress(update)
    }

    /**
     * Nothing is cleared until the flow is collected. Each collection clears all stored transfers,
     * then emits one Success.
     */
    override suspend fun observeResults(): Flow<Resource<Unit>> = flow {
        transfersDataSource.clearAll()
        emit(Resource.Success(Unit))
    }

    override fun getAll() = transfersDataSource.observeAllTransfers().sortFlow()

    override fun getDownloads() = transfersDataSource.observeDownloads().sortFlow()

    override suspend fun clearFinished() {
        transfersDataSource.clearCompleted()
    }

    override fun getUploads() = transfersDataSource.observeUploads().sortFlow()

    /**
     * Applies the sort to every list as the source emits it and passes the result straight to the
     * downstream collector.
     */
    private inner class SortedFlow(private val source: Flow<List<TransferInfoData>>) :
        Flow<List<TransferInfoData>> {
        override suspend fun collect(collector: FlowCollector<List<TransferInfoData>>) {
            source.collect(SortedCollector(collector))
        }

        private inner class SortedCollector(private val collector: FlowCollector<List<TransferInfoData>>) :
            FlowCollector<List<TransferInfoData>> {
            // highest progress first, then grouped by finished state
            override suspend fun emit(value: List<TransferInfoData>) {
                // For example, running 30, done 100 and running 70 become 100, 70, 30 by progress,
                // then 70, 30, 100 after grouping.
                collector.emit(sortByFinishedState(value.sortedWith(ProgressComparator())))
            }
        }
    }

    /**
     * Compares b to a, which gives descending progress. Equal values keep their relative order.
     */
    private class ProgressComparator : Comparator<TransferInfoData> {
        override fun compare(a: TransferInfoData, b: TransferInfoData) =
            b.progress.compareTo(a.progress)
    }
}
