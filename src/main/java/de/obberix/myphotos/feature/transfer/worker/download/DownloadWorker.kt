/*
 * Downloads one media item from the photo service into the device's shared MediaStore collection
 * as a WorkManager coroutine job. The job parses its parameters from input data and asks
 * StorageSpaceChecker whether the reported file size fits into free space. It then inserts a
 * pending MediaStore row, streams the response body into it and clears the pending flag. It
 * reports transfer states through the use case taken from MainApplication, and on an exception it
 * maps the throwable to a WorkManager result by attempt count and publishes a matching state.
 */
package de.obberix.myphotos.feature.transfer.worker.download

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import account.model.isImage
import app.transfer.ErrorCode
import transfer2.TransferStateUpdate
import app.transfer.UploadState
import app.usecase2.StartTransferUseCase
import app.work.prefs.getLongOrNull
import errors.toResult as toWorkResult
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.client.photo.PhotoService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import transfer.downloadMedia
import java.io.OutputStream

/**
 * Worker for downloading photos from the cloud.
 */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val photoService: PhotoService
    private val progressChannel: StartTransferUseCase

    /**
     * Construction fails with IllegalArgumentException unless the application object is
     * MainApplication, since both dependencies come from it.
     */
    init {
        val application = context.applicationContext as? MainApplication ?: throw IllegalArgumentException("Application context doesn't originate from MainApplication")
        this.photoService = application.photoService
        this.progressChannel = application.updateTransferStateUseCase.get()
    }

    /**
     * Transfer id, media id, MIME type and filename are required, and a missing one throws
     * IllegalArgumentException; session id may be null and original defaults to false. Input data
     * is parsed anew on every call, including each progress publish.
     */
    private fun readDownloadParam(): StorageSpaceChecker.DownloadParam {
        val data = inputData
        return StorageSpaceChecker.DownloadParam(
            transferId = data.getLongOrNull(STATE_TRANSFER_ID) ?: throw IllegalArgumentException("Requires transfer ID"),
            mediaId = data.getString(STATE_MEDIA_ID)
                ?: throw IllegalArgumentException("Media id is required but was null"),
            mimeType = data.getString(STATE_MIME_TYPE)
                ?: throw IllegalArgumentException("Mime type is required but was null"),
            filename = data.getString(STATE_FILENAME)
                ?: throw IllegalArgumentException("Filename is required but was null"),
            sessionId = data.getString(STATE_SESSION_ID),
            original = data.getBoolean(STATE_ORIGINAL, false),
        )
    }

    /**
     * Only MIME types that isImage accepts go to the Images collection; every other type is stored
     * in the Video collection on the primary external volume.
     */
    private fun mediaCollectionUri(mimeType: String): Uri =
        if (mimeType.isImage()) MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        else MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

    private fun buildMediaValues(filename: String, mimeType: String): ContentValues =
        ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // A pending row is hidden from other apps while the file is written; the flag is set
            // back to 0 after the copy.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/sample gallery/")
        }

    private suspend fun publishProgress(state: UploadState, progress: Int? = null) {
        val transferId = readDownloadParam().transferId
        progressChannel(TransferStateUpdate(transferId, state, progress))
    }

    /**
     * Copies the whole body through an Okio buffered sink and returns the byte count from
     * writeAll; both source and sink are closed on exit.
     */
    private fun writeBody(body: ResponseBody, out: OutputStream): Long =
        body.source().use { src ->
            out.sink().buffer().use { buf ->
                buf.writeAll(src)
            }
        }

    private suspend fun downloadToMediaStore(downloadParam: StorageSpaceChecker.DownloadParam): Int {
        val resolver = applicationContext.contentResolver
        val collectionUri = mediaCollectionUri(downloadParam.mimeType)
        val values = buildMediaValues(downloadParam.filename, downloadParam.mimeType)
        // A null insert result throws, which doWork turns into a WorkManager result.
        val targetUri = resolver.insert(collectionUri, values)
            ?: throw IllegalStateException("Could not insert media into $collectionUri")

        val stream = resolver.openOutputStream(targetUri)
        if (stream == null) {
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            return resolver.update(targetUri, values, null, null)
        }

        stream.use { out ->
            try {
                // The request runs only after the row and its stream exist, so any download or
                // write failure falls into the catch below.
                val responseBody = photoService.downloadMedia(
                    downloadParam.mediaId,
                    downloadParam.mimeType,
                    downloadParam.original,
                    downloadParam.sessionId
                )
                writeBody(responseBody, out)
            } catch (e: Throwable) {
                // Clean up failed pending row before rethrow
                resolver.delete(targetUri, null, null)
                throw e
            }
        }

        // Clear the pending flag so the finished entry becomes visible
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        return resolver.update(targetUri, values, null, null)
    }

    @SuppressLint("RestrictedApi")
    override suspend fun doWork(): Result {
        // StatFs, ContentResolver calls and stream copying block, so the whole job runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                // A null file size also counts as not enough space, so the job reports a storage
                // block and asks WorkManager to retry later.
                if (!StorageSpaceChecker.hasEnoughSpace(readDownloadParam(), photoService)) {
                    publishProgress(UploadState.Blocked(ErrorCode.DEVICE_NOT_ENOUGH_STORAGE))
                    return@withContext Result.retry()
                }
                // Progress is only published as 50 before the copy and 100 after it; writeBody
                // reports no intermediate values.
                publishProgress(UploadState.Uploading, 50)
                downloadToMediaStore(readDownloadParam())
                publishProgress(UploadState.Cancelled, 100)
                Result.success()
            } catch (t: Throwable) {
                Log.e("DownloadWorker", "Error downloading [${readDownloadParam()}]", t)
                val result = t.toWorkResult(runAttemptCount)
                // isActive is false once the coroutine is cancelled, for example when WorkManager
                // stops the job, and then Idle is published whatever the mapped result is; a
                // Success result publishes nothing.
                if (!isActive) {
                    publishProgress(UploadState.Idle)
                } else if (result is Result.Retry) {
                    publishProgress(UploadState.Blocked())
                } else if (result is Result.Failure) {
                    publishProgress(UploadState.Failed(ErrorCode.TOO_MANY_ATTEMPTS))
                }
                result
            }
        }
    }

    companion object {
        // Keys of the worker's input data
        private const val STATE_TRANSFER_ID = "transferId"
        private const val STATE_MEDIA_ID = "mediaId"
        private const val STATE_MIME_TYPE = "mimeType"
        private const val STATE_FILENAME = "filename"
        private const val STATE_SESSION_ID = "sessionId"
        private const val STATE_ORIGINAL = "original"
    }
}
