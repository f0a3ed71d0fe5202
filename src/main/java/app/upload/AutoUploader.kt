/*
 * Runs one auto-upload pass. If auto-upload is enabled, it queries local media by the stored
 * last-success timestamp, uploads them and writes the outcome back to the settings store. Because
 * that timestamp is reset to the current time on success, the next pass queries from there. The
 * result is Success(false) when disabled, Success(true) when there is nothing to upload or the
 * upload succeeds, and Error otherwise.
 */
package app.upload

import account.model.Resource
import app.media2.MediaRepository
import app.settings2.SettingsStore
import app.usecase2.handleResultSuspend
import app.util.formatTimestamp
import app.util.nowFormatted
import kotlinx.coroutines.flow.first

class AutoUploader(
    private val preferences: SettingsStore,
    private val uploadUseCase: UploadMediaUseCase,
    private val localMediaDataSource: MediaRepository
) {

    suspend fun autoUpload(): Resource<Boolean> {
        val timestampLastSuccessfulAutoUpload = preferences.timestampLastSuccessfulAutoUpload

        if (!preferences.isAutoUploadEnabled()) {
            return Resource.Success(false)
        }

        // first() takes only the flow's current emission, so the pass works on one snapshot.
        val media = localMediaDataSource.findByDate(timestampLastSuccessfulAutoUpload.toString()).first()

        if (media.isEmpty()) {
            return Resource.Success(true) // nothing to upload
        }

        val uploadParams = UploadMediaUseCase.UploadParams(mediaItems = media, isAutoUpload = true)

        // Settings are updated before the result is converted, so the history is recorded even
        // when the caller receives an Error.
        return uploadUseCase(uploadParams).also {
            recordUploadResult(it, media.size)
        }.let {
            // Stays an Error if handleResultSuspend invokes neither callback.
            var result: Resource<Boolean> = Resource.Error(Error("Unexpected error during auto-upload."))
            it.handleResultSuspend({
                result = Resource.Success(true)
            }, { failure ->
                result = Resource.Error(IllegalStateException("Cannot perform upload during auto-upload: ${failure.message}"))
            })
            result
        }
    }

    /**
     * On Success it sets the success timestamp, appends a line such as "<time> (3)" for three
     * items and increments the count. On Error it does the same for the failure fields and appends
     * the exception to the error log. Any other state changes nothing.
     */
    private fun recordUploadResult(upload: Resource<Unit>, mediaSize: Int) {
        if (upload is Resource.Success) {
            preferences.timestampLastSuccessfulAutoUpload = System.currentTimeMillis()
            preferences.timestampsLastSuccessfulAutoUploads =
                "${preferences.timestampsLastSuccessfulAutoUploads}${preferences.timestampLastSuccessfulAutoUpload.formatTimestamp()} ($mediaSize)\n"
            preferences.autoUploadCount = preferences.autoUploadCount + 1
        } else if (upload is Resource.Error) {
            preferences.timestampLastFailedAutoUpload = System.currentTimeMillis()
            preferences.timestampsLastFailedAutoUploads =
                "${preferences.timestampsLastFailedAutoUploads}${preferences.timestampLastFailedAutoUpload.formatTimestamp()} ($mediaSize)\n"
            preferences.lastAutoUploadError = "${preferences.lastAutoUploadError}${nowFormatted()}: ${upload.exception}\n"
        }
    }
}
