/*
 * Declares the contract for reading direct transfers, where subclasses emit the list and
 * single-transfer details as Flows.
 */
package app.transfer.db

import app.transfer2.ResultCallback
import kotlinx.coroutines.flow.Flow

/**
 * Also stores UploadsDirect rows through ResultCallback.
 */
abstract class DirectTransferDataSource : ResultCallback<UploadsDirect> {
    abstract fun observeTransfers(): Flow<List<DirectTransferDisplayData>>
    abstract fun observeTransfer(id: Long): Flow<DirectTransferDetailData>
}
