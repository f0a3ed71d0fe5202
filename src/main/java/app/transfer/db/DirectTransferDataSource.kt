package app.transfer.db

import app.transfer2.ResultCallback
import kotlinx.coroutines.flow.Flow

/**
 * Also receives ProjectInfo results through ResultCallback.
 */
abstract class DirectTransferDataSource : ResultCallback<ProjectInfo> {
    abstract fun observeTransfers(): Flow<List<DirectTransferDisplayData>>
    /**
     * Emits again whenever the transfer's stored data changes.
     */
    abstract fun observeTransfer(id: Long): Flow<DirectTransferDetailData>
}
