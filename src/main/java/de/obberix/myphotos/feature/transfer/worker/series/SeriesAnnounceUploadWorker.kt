/*
 * Announces a photo upload to the upload service, using parameters read from the work input and
 * checked for chunk size, then reports the outcome as WorkManager output. The services come from
 * MainApplication in init, so construction fails under any other application context. When the
 * server reports a duplicate, the announced upload is deleted and the existing photo is linked to
 * the requested album and event, and the work fails with reason "duplicate". Otherwise the work
 * succeeds with the upload id and the forwarded favoriteSeriesId. IOExceptions are turned into a
 * result by toResult with the current run attempt count.
 */
package de.obberix.myphotos.feature.transfer.worker.series

import android.content.Context
import android.util.Log
import androidx.core.net.toUri
import androidx.work.Data
import androidx.work.WorkerParameters
import app.album.remote.AlbumApiClient
import app.event.remote.RemoteEventRepository
import app.work.prefs.getLongOrNull
import de.obberix.myphotos.MainApplication
import de.obberix.myphotos.client.upload.BackgroundPhotoUploadAnnounceParam
import de.obberix.myphotos.client.upload.BackgroundUploadResponse
import de.obberix.myphotos.client.upload.DuplicatesResponse
import de.obberix.myphotos.client.upload.UploadId
import de.obberix.myphotos.client.upload.UploadService
import de.obberix.myphotos.feature.transfer.worker.TransferWorker
import java.io.IOException
import media.MediaTypes
import errors.toResult
import retrofit2.HttpException

class SeriesAnnounceUploadWorker(context: Context, params: WorkerParameters) :
    TransferWorker(context, params) {
    private val uploadService: UploadService
    private val albumRepository: AlbumApiClient
    private val eventRepository: RemoteEventRepository
    /**
     * Read once at construction and passed through unchanged into the announce parameters.
     */
    private val dateHint = inputData.getLongOrNull("dateHint")

    init {
        val application = applicationContext as? MainApplication
            ?: throw IllegalArgumentException("Application context doesn't originate from MainApplication")
        uploadService = application.uploadService
        albumRepository = application.albumRepository
        eventRepository = application.eventRepository
    }

    override suspend fun doWork(): Result = try {
        val param = buildParam().also(::validateChunkSize)

        // A missing body becomes an HttpException, which the IOException handler below does not
        // catch, so it leaves doWork.
        val backgroundUploadResponse: BackgroundUploadResponse = uploadService.announcePhotoUpload(param).let { it.body() ?: throw HttpException(it) }
        val duplicates = backgroundUploadResponse.duplicates

        // Only the exact status "duplicate" takes this branch; a null duplicates object or any
        // other status counts as success.
        if (duplicates?.status == "duplicate") {
            val id = UploadId(backgroundUploadResponse.id)
            onDuplicateDetected(id, duplicates, param.photoAlbumId, param.photoEventId)

            // Failure rather than retry, so a repeated run does not announce the same file again.
            Result.failure(
                Data.Builder()
                    .putString("reason", "duplicate")
                    .build()
            )
        } else {
            Result.success(
                Data.Builder()
                    .putString("id", backgroundUploadResponse.id)
                    .putString("favoriteSeriesId", favoriteSeriesId())
                    .build()
            )
        }
    } catch (e: IOException) {
        e.toResult(runAttemptCount)
    }

    private fun validateChunkSize(param: BackgroundPhotoUploadAnnounceParam): BackgroundPhotoUploadAnnounceParam {
        // Bounds are inclusive and match MIN_CHUNK_SIZE and MAX_CHUNK_SIZE. For example, the
        // 1000000 default passes and 100000 throws an IllegalArgumentException, which the
        // IOException handler does not catch.
        require(param.chunkSizeInBytes in 256000..2000000000) {
            "Chunk size should be between $MIN_CHUNK_SIZE and $MAX_CHUNK_SIZE [chunkSize=${param.chunkSizeInBytes}]"
        }

        return param
    }

    private fun buildParam() = BackgroundPhotoUploadAnnounceParam(
        filename = filename(),
        expectedFileSizeInBytes = fileSize(),
        chunkSizeInBytes = chunkSize(),
        mediaType = mediaType(),
        photoEventId = eventId(),
        photoAlbumId = albumId(),
        favoriteSeriesId = favoriteSeriesId(),
        dateHint = dateHint
    )

    private fun filename() = requireNotNull(inputData.getString("filename")) {
        "Requires filename, but was null"
    }

    /**
     * A missing fileSize is announced as 0 bytes.
     */
    private fun fileSize() = inputData.getLong("fileSize", 0)

    private fun chunkSize() = inputData.getInt("chunkSize", DEFAULT_CHUNK_SIZE)

    private fun mediaType(): String {
        val uri = requireNotNull(inputData.getString("uri")) {
            "Requires uri, but was null"
        }
        // The media type is resolved from the content behind the URI, not from the filename.
        return MediaTypes.resolveMediaType(uri = uri.toUri(), contentResolver = contentResolver())
    }

    private fun contentResolver() = applicationContext.contentResolver

    private fun eventId() = inputData.getString("eventId")

    private fun albumId() = inputData.getString("albumId")

    private fun favoriteSeriesId() = inputData.getString("favoriteSeriesId")

    private suspend fun onDuplicateDetected(
        id: UploadId,
        duplicateResponse: DuplicatesResponse,
        albumId: String?,
        eventId: String?
    ) {
        // The first reported photo's id is the one linked below; first() throws if the photos list
        // is empty.
        val photoUrl = duplicateResponse.photos.first().id

        Log.d("AnnounceUploadWorker", "Duplicate media file found, interrupting upload")

        // A failed delete is only logged, so linking to the album and event still runs.
        try {
            uploadService.deletePhoto(id.id)
        } catch (e: IOException) {
            Log.e("AnnounceUploadWorker", "Error deleting upload: $e")
        }

        // Each link step runs only when its id was given in the input.
        albumId?.let { albumRepository.movePhotosToAlbum(it, arrayOf(photoUrl)) }
        eventId?.let { eventRepository.addPhoto(it, photoUrl) }
    }

    companion object {
        /** Minimum allowed size of a chunk */
        private const val MIN_CHUNK_SIZE = 256000

        /** Maximum allowed size of a chunk */
        private const val MAX_CHUNK_SIZE = 2000000000

        private const val DEFAULT_CHUNK_SIZE = 1000000
    }
}
