package chunk

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Data
import androidx.work.ListenableWorker
import app.transfer.ErrorCode
import app.transfer.UploadState
import app.work.prefs.getLongOrNull
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.client.upload.BackgroundPhotoUploadChunkResponse
import de.obberix.myphotos.client.upload.UploadService
import de.obberix.myphotos.client.upload.chunkRange
import de.obberix.myphotos.feature.transfer.worker.TransferWorker
import errors.toResult
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import transfer2.TransferStateUpdate

/**
 * Sends one part of an announced upload. The worker's input holds the upload id ("id", the output
 * of the announce step or of the previous chunk), the file's uri, its size, the chunk size and the
 * index of this chunk.
 */
internal object ChunkUploader {

    private const val LOG_TAG = "ChunkUploader"

    suspend fun uploadChunk(
        transferWorker: TransferWorker,
        context: Context,
        inputMerger: (Data, BackgroundPhotoUploadChunkResponse) -> Data,
    ): ListenableWorker.Result {
        val inputData = transferWorker.inputData
        val application = context.applicationContext as? MainApplication
            ?: throw IllegalArgumentException("Application context doesn't originate from MainApplication")
        val uploadService = application.uploadService
        val transferStateUpdater = application.updateTransferStateUseCase.get()
        // Series uploads carry no transfer row, so their progress is not reported.
        val transferId = inputData.getLongOrNull("transferId")

        suspend fun reportState(state: UploadState, progress: Int? = null) {
            if (transferId != null) {
                transferStateUpdater(TransferStateUpdate(transferId, state, progress))
            }
        }

        val uploadId = requireNotNull(inputData.getString("id")) { "Requires the upload id, but was null" }
        val uri = requireNotNull(inputData.getString("uri")) { "Requires uri, but was null" }
        val chunkSize = inputData.getInt("chunkSize", UploadService.DEFAULT_CHUNK_SIZE)
        val chunkPart = inputData.getInt("chunkPart", 0)
        val fileSize = inputData.getLong("fileSize", 0)
        val lastChunk = chunkRange(fileSize, chunkSize).last

        return try {
            val bytes = readChunk(context, uri, chunkPart, chunkSize)
            val response = uploadService.uploadPhotoChunk(
                uploadId,
                bytes.toRequestBody("application/octet-stream".toMediaType()),
                chunkPart,
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                // The last chunk completes the transfer; earlier ones report their share.
                if (chunkPart >= lastChunk) {
                    reportState(UploadState.Loading, 100)
                } else {
                    reportState(UploadState.Uploading, (chunkPart + 1) * 100 / (lastChunk + 1))
                }
                ListenableWorker.Result.success(inputMerger(inputData, body))
            } else {
                reportState(UploadState.Failed(with(ErrorCode) { response.errorBody().fromResponse() }))
                ListenableWorker.Result.failure()
            }
        } catch (e: IOException) {
            Log.e(LOG_TAG, "Error uploading chunk $chunkPart of $uploadId", e)
            val result = e.toResult(transferWorker.runAttemptCount)
            // A stopped worker goes back to Idle rather than showing an error.
            if (!currentCoroutineContext().isActive) {
                reportState(UploadState.Idle)
            } else if (result is ListenableWorker.Result.Retry) {
                reportState(UploadState.Blocked())
            } else if (result is ListenableWorker.Result.Failure) {
                reportState(UploadState.Failed(ErrorCode.TOO_MANY_ATTEMPTS))
            }
            result
        }
    }

    /**
     * Reads the bytes of one chunk: chunkSize bytes from offset chunkPart * chunkSize, fewer for
     * the last chunk. A content or file uri is read through the resolver, a bare path as a file.
     */
    private fun readChunk(context: Context, uri: String, chunkPart: Int, chunkSize: Int): ByteArray {
        val parsed = Uri.parse(uri)
        val stream: InputStream = if (parsed.scheme == null) {
            File(uri).inputStream()
        } else {
            context.contentResolver.openInputStream(parsed) ?: throw IOException("Cannot open $uri")
        }
        return stream.use { input ->
            var toSkip = chunkPart.toLong() * chunkSize
            while (toSkip > 0) {
                val skipped = input.skip(toSkip)
                if (skipped <= 0) throw IOException("File $uri ends before chunk $chunkPart")
                toSkip -= skipped
            }
            val buffer = ByteArray(chunkSize)
            var read = 0
            while (read < chunkSize) {
                val count = input.read(buffer, read, chunkSize - read)
                if (count < 0) break
                read += count
            }
            buffer.copyOf(read)
        }
    }
}
