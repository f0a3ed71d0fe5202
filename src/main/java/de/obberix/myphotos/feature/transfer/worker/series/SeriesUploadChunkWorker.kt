package de.obberix.myphotos.feature.transfer.worker.series

import android.content.Context
import androidx.work.WorkerParameters
import chunk.ChunkUploader
import de.obberix.myphotos.feature.transfer.worker.TransferWorker

/**
 * A chunk upload step in the favorite series chain. Its output is produced by
 * FavoriteSeriesInputMerger.
 */
internal class SeriesUploadChunkWorker(
    private val appContext: Context,
    params: WorkerParameters
) : TransferWorker(appContext, params) {
    /**
     * Uploads a chunk and passes the favorite series id on as output data.
     */
    override suspend fun doWork(): Result =
        ChunkUploader.uploadChunk(
            transferWorker = this,
            context = appContext,
            inputMerger = FavoriteSeriesInputMerger
        )
}
