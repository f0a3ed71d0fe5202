/*
 * Announces a pending upload to the photo server from a WorkManager job and turns the reply into a
 * work result plus transfer-state updates. doWork builds the announcement from the input data
 * (file name, size, chunk size, album, event, MD5 and date hint), checks the chunk size and posts
 * it on the IO dispatcher. A duplicate reply deletes the new upload, files the existing photo into
 * the requested album or event and fails with reason "duplicate". Any other reply body succeeds
 * with the upload id as output. HTTP errors and IO exceptions are reported through reportState,
 * which needs a transferId in the input data.
 */
package de.obberix.myphotos.feature.transfer.worker.upload

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.album.remote.AlbumApiClient
import app.event.remote.RemoteEventRepository
import app.transfer.ErrorCode
import transfer2.TransferProgressUpdate
import transfer2.TransferStateUpdate
import app.transfer.UploadState
import app.usecase2.StartTransferUseCase
import app.usecase2.StopTransferUseCase
import app.work.prefs.getLongOrNull
import errors.toResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.client.upload.BackgroundPhotoUploadAnnounceParam
import de.obberix.myphotos.client.upload.BackgroundUploadResponse
import de.obberix.myphotos.client.upload.DuplicatesResponse
import de.obberix.myphotos.client.upload.UploadId
import de.obberix.myphotos.client.upload.UploadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * This worker announces the file to be uploaded to the photo server
 */
class DefaultAnnounceUploadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * All dependencies come from MainApplication in init, so building this worker under any other
     * application context throws before doWork runs.
     */
    private val uploadService: UploadService
    private val albumRepository: AlbumApiClient
    private val eventRepository: RemoteEventRepository
    private val transferStateUpdater: StartTransferUseCase
    private val uploadIdUpdater : StopTransferUseCase
    /**
     * Read with getLongOrNull, so a missing key yields null rather than 0.
     */
    private val dateHint: Long?

    init {
        val application: MainApplication? = context.applicationContext as? MainApplication
        if (application != null) {
            uploadService = application.uploadService
            albumRepository = application.albumRepository
            eventRepository = application.eventRepository
            transferStateUpdater = application.updateTransferStateUseCase.get()
            uploadIdUpdater = application.updateUploadIdForTransferUseCase.get()
            dateHint = inputData.getLongOrNull("dateHint")
        } else {
            throw IllegalArgumentException("Application context doesn't originate from MainApplication")
        }
    }

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            try {
                // Validation and the input getters throw IllegalArgumentException, which the
                // IOException catch below does not handle, so such errors propagate out of doWork
                // without any state report.
                val uploadParam = validateChunkSize(buildUploadParam())

                val response = uploadService.announcePhotoUpload(uploadParam)

                if (response.isSuccessful) {
                    val body = response.body()
                    // True only when the status string equals "duplicate"; a null body or null
                    // duplicates gives false.
                    val isDuplicate = body?.duplicates?.status == "duplicate"

                    if (body != null && isDuplicate) {
                        return@withContext buildDuplicateFailure(body, uploadParam)
                    }
                    
                    if (body != null) {
                        return@withContext resumeSuccessResult(body)
                    }
                    
                    // A successful response with an empty body fails without reporting any
                    // transfer state.
                    return@withContext Result.failure()
                }
                
                // fromResponse is called with ErrorCode as receiver scope, converting the error
                // body into the code stored in the Failed state.
                val error = with(ErrorCode) { response.errorBody().fromResponse() }
                reportState(UploadState.Failed(error))
                Result.failure()
            } catch (e: IOException) {
                Log.e("AnnounceUploadWorker", "Error announcing upload", e)
                // The attempt count goes into toResult, and the branches below pick the reported
                // state from the result type it returns.
                val result = e.toResult(runAttemptCount)

                // An inactive coroutine means the work was cancelled, so the transfer goes back to
                // Idle instead of Blocked or Failed.
                if (!isActive) {
                    reportState(UploadState.Idle)
                } else if (result is Result.Retry) {
                    reportState(UploadState.Blocked())
                } else if (result is Result.Failure) {
                    reportState(UploadState.Failed(ErrorCode.TOO_MANY_ATTEMPTS))
                }

                result
            }
        }

    private fun validateChunkSize(param: BackgroundPhotoUploadAnnounceParam): BackgroundPhotoUploadAnnounceParam {
        // The lower bound is inclusive and the upper exclusive, so 256000 and 2000000000 pass
        // while 255999 and 2000000001 fail; the 10000000 default passes.
        require(256_000 <= param.chunkSizeInBytes && param.chunkSizeInBytes < 2_000_000_001) {
            "Chunk size should be between 256000 and 2000000000 [chunkSize=${param.chunkSizeInBytes}]"
        }
        return param
    }
    /**
     * Reads the input data on every access; a missing key gives null.
     */
    private val albumId get(): String? = inputData.getString("albumId")

    private fun buildUploadParam(): BackgroundPhotoUploadAnnounceParam {
        val fileName: String = getFilename()
        val fileSize = getFileSize()
        val chunkSize = getChunkSize()
        val photoAlbumId = albumId
        val eventId = getEventId()
        val dateHint = dateHint
        val md5 = getMd5()

        return BackgroundPhotoUploadAnnounceParam(
            fileSize,
            filename = fileName,
            chunkSizeInBytes = chunkSize,
            photoAlbumId = photoAlbumId,
            photoEventId = eventId,
            md5Hash = md5,
            dateHint = dateHint
        )
    }

    private fun getChunkSize(): Int =
        inputData.getInt("chunkSize", 10_000_000) // 10 MB default

    private fun getEventId(): String? = inputData.getString("eventId")

    /**
     * A missing size becomes 0 and is not checked before the announcement.
     */
    private fun getFileSize(): Long = inputData.getLong("fileSize", 0)

    private fun getFilename(): String {
        val fileName: String = inputData.getString("filename")
            ?: throw IllegalArgumentException("Requires filename, but was null")

        return fileName
    }

    private fun getMd5(): String {
        val md5 = inputData.getString("md5") ?: throw IllegalArgumentException("Requires md5, but was null")
        return md5
    }

    private suspend fun handleDuplicate(
        uploadId: String,
        duplicate: DuplicatesResponse,
        albumId: String?,
        eventId: String?
    ) {
        Log.d("AnnounceUploadWorker", "Duplicate media file found, interrupting upload")

        // Progress is set to 100 before the delete, since the file will not be transferred.
        reportState(UploadState.Loading, progress = 100)

        // A failed delete is only recorded to Crashlytics; the existing photo is still linked
        // below.
        val response = uploadService.deletePhoto(uploadId)
        if (!response.isSuccessful) {
            FirebaseCrashlytics.getInstance().recordException(HttpException(response))
        }

        // first() needs at least one photo in the duplicate reply; an empty list throws
        // NoSuchElementException.
        val duplicatePhotoId = duplicate.photos.first().id
        if (albumId != null) {
            albumRepository.movePhotosToAlbum(albumId, arrayOf(duplicatePhotoId))
        }
        if (eventId != null) {
            eventRepository.addPhoto(eventId, duplicatePhotoId)
        }
    }

    private suspend fun buildDuplicateFailure(
        body: BackgroundUploadResponse,
        param: BackgroundPhotoUploadAnnounceParam,
    ): Result {
        val uploadId = UploadId(body.id).id
        // The caller gets here only when duplicates.status matched, so duplicates was non-null.
        val duplicate = body.duplicates!!
        val albumId = param.photoAlbumId
        val eventId = param.photoEventId

        handleDuplicate(uploadId, duplicate, albumId, eventId)

        return Result.failure(
            workDataOf(
                "reason" to "duplicate"
            )
        )
    }

    private suspend fun resumeSuccessResult(body: BackgroundUploadResponse): Result {
        // This is the only call that passes an uploadId, so only a successful announcement stores
        // the server id on the transfer.
        reportState(UploadState.Uploading, uploadId = body.id, progress = 0)

        return Result.success(
            workDataOf(
                "id" to body.id
            )
        )
    }

    /**
     * Runs on every reportState call, so a missing transferId throws even while the IOException
     * handler is reporting.
     */
    private fun getTransferId() = inputData.getLongOrNull("transferId")
        ?: throw IllegalArgumentException("Requires transfer ID")

    private suspend fun reportState(
        uploadState: UploadState,
        uploadId: String? = null,
        progress: Int? = null,
    ) {
        // The state update always runs first; the upload id update follows only when an id is
        // given.
        transferStateUpdater(
            TransferStateUpdate(
                transferId = getTransferId(),
                transferState = uploadState,
                progress = progress,
            )
        )

        if (uploadId != null) {
            uploadIdUpdater(
                TransferProgressUpdate(
                    transferId = getTransferId(),
                    uploadId = uploadId,
                )
            )
        }
    }

    companion object
}
