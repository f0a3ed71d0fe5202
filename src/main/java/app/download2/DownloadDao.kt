package app.download2

import app.transfer2.ResultCallback
import kotlinx.coroutines.flow.Flow

/**
 * The downloads table: rows are written through ResultCallback.insert, reads come from the
 * DownloadDisplayData and DownloadDetailData views.
 */
abstract class DownloadDao : ResultCallback<DownloadEntity> {
    abstract fun observeDisplayData(): Flow<List<DownloadDisplayData>>

    /**
     * Emits null while no download with this id is stored.
     */
    abstract fun observeDetail(transferId: Long): Flow<DownloadDetail?>
}
