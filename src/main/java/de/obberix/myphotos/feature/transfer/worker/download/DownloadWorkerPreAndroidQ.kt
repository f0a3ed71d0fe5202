/*
 * Downloads one media item from the photo service into a folder under the public DCIM directory,
 * then asks the media scanner to index it. Media ID, MIME type, file name, session and original
 * flag come from the worker's input data. Each state change is sent to UpdateTransferState as a
 * ProgressEvent keyed by the transfer ID. Any error is turned into a retry or failure result by
 * mapErrorToResult, and the matching state is published before it is returned.
 */
package de.obberix.myphotos.feature.transfer.worker.download

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.client.photo.PhotoService
import download.createFile
import download.newCall
import download.writeBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import mime.downloadMimeType
import transferevent.ProgressEvent
import transferstate.TransferState
import usecase.UpdateTransferState
import workdata.getNumber
import workresult.mapErrorToResult
import java.io.File

class DownloadWorkerPreAndroidQ(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val photoService: PhotoService

    private val updateTransferState: UpdateTransferState

    /**
     * Both dependencies come from the application object, so building the worker under any other
     * Application type throws before doWork runs.
     */
    init {
        photoService = (context.applicationContext as? MainApplication
            ?: throw IllegalArgumentException("Application context doesn't originate from MainApplication"))
            .photoService

        updateTransferState = (context.applicationContext as? MainApplication
            ?: throw IllegalArgumentException("Application context doesn't originate from MainApplication"))
            .updateTransferState.get()
    }

    /**
     * Read from input data on every access, so each publishProgress call looks it up again and
     * throws if it is missing.
     */
    private val transferId: Long
        get() = (inputData.getNumber("transferId") ?: throw IllegalArgumentException("Requires transfer ID"))
            .toLong()

    /**
     * Terminal states other than Finished pass no progress, so their event carries null.
     */
    private suspend fun publishProgress(state: TransferState, progress: Int? = null) {
        val data = ProgressEvent(transferId, state, progress)
        updateTransferState(data)
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // These checks sit outside the try, so missing input throws out of doWork instead of going
        // through mapErrorToResult.
        val mediaId =
            inputData.getString("mediaId") ?: throw IllegalArgumentException("Media id is required but was null")
        val mimeType =
            inputData.getString("mimeType") ?: throw IllegalArgumentException("Mime type is required but was null")
        val filename =
            inputData.getString("filename") ?: throw IllegalArgumentException("Filename is required but was null")
        val sessionId: String? = inputData.getString("sessionId")
        val original: Boolean = inputData.getBoolean("original", false)

        return@withContext try {
            // Progress is fixed at 50 for the whole download rather than tracked per byte.
            publishProgress(TransferState.Downloading, 50)
            // The extension is derived from the MIME type chosen for original or preview, not from
            // the raw input type.
            val originalOrPreview = downloadMimeType(mimeType, original)
            val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(originalOrPreview)
                ?: throw IllegalArgumentException(
                    "Can't find file extension for the given mime type [mimeType=$mimeType]"
                )

            val photoDirectory =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "picture vault")

            val publicFile = createFile(photoDirectory, filename, fileExtension)
            val responseBody = newCall(photoService, mediaId, mimeType, original, sessionId).execute()

            writeBody(responseBody, publicFile)

            // The scan result is not needed, the file only has to show up in the gallery
            MediaScannerConnection.scanFile(
                applicationContext,
                arrayOf(publicFile.getAbsolutePath()),
                arrayOf(originalOrPreview)
            ) { _, _ -> }

            publishProgress(TransferState.Finished, 100)
            Result.success()
        } catch (ex: Throwable) {
            Log.e(
                "DLWorkerPreAndroidQ",
                "Error downloading ID[$mediaId], File[$filename]",
                ex
            )
            val result = mapErrorToResult(ex, runAttemptCount)

            // An inactive coroutine means the work was cancelled, which takes priority over the
            // mapped result when choosing the published state.
            if (!isActive) {
                publishProgress(TransferState.Cancelled)
            } else if (result is Result.Retry) {
                publishProgress(TransferState.Retrying)
            } else if (result is Result.Failure) {
                publishProgress(TransferState.Failed)
            }
            // If the mapped result is neither Retry nor Failure and the coroutine is active, no
            // state is published.
            result
        }
    }

    companion object
}
