package de.obberix.myphotos.feature.transfer.worker.upload

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import chunk.ChunkUploader
import de.obberix.myphotos.feature.transfer.worker.TransferWorker

/**
 * A chunk upload step of the default upload chain (announce, chunks, optional delete). Its output
 * passes the upload id on, so the next chunk of the chain finds it in its input.
 */
internal class DefaultUploadChunkWorker(
    private val appContext: Context,
    params: WorkerParameters
) : TransferWorker(appContext, params) {

    override suspend fun doWork(): Result =
        ChunkUploader.uploadChunk(
            transferWorker = this,
            context = appContext,
            inputMerger = { inputData, _ ->
                Data.Builder()
                    .putString("id", inputData.getString("id"))
                    .build()
            }
        )
}
