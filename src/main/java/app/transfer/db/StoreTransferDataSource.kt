/*
 * Abstract source exposing a flow of transfer summaries and, per transfer id, a flow of nullable
 * details.
 */
package app.transfer.db

import app.transfer2.ResultCallback
import kotlinx.coroutines.flow.Flow

abstract class StoreTransferDataSource : ResultCallback<UploadsStore> {
    abstract fun observeDisplayData(): Flow<List<StoreTransferDisplayData>>
    abstract fun observeDetailData(id: Long): Flow<StoreTransferDetailData?>
}
