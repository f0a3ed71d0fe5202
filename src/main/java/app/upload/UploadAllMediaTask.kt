/*
 * Uploads everything in the media repository by taking a snapshot of its items when executed and
 * handing them to the upload use case as one batch.
 */
package app.upload

import app.media3.MediaRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class UploadAllMediaTask(
    private val mediaRepository: MediaRepository,
    private val uploadUseCase: UploadMediaUseCase,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<Unit, Unit>(dispatcher) {

    override suspend fun doExecute(parameters: Unit) {
        val mediaItems = mediaRepository.getItemsSnapshot()
        uploadUseCase(UploadMediaUseCase.UploadParams(mediaItems = mediaItems))
    }

}
