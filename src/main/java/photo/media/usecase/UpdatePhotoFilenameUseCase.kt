package photo.media.usecase

import account.model.BaseImage
import account.model.Image
import account.model.Video
import app.lightbox.toMediaItem
import app.photo.client.PhotoRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class UpdatePhotoFilenameUseCase(
    private val photoRepository: PhotoRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<UpdatePhotoFilenameRequest, BaseImage>(dispatcher) {

    /**
     * Renames the media on the server and returns the media as the server reports it.
     */
    override suspend fun doExecute(parameters: UpdatePhotoFilenameRequest): BaseImage {
        val media = parameters.media.toMediaItem()
        return photoRepository.updatePhoto(media.withFilename(parameters.filename))
    }

    /**
     * Only Image and Video carry a filename of their own; other subtypes pass through untouched.
     */
    private fun BaseImage.withFilename(filename: String): BaseImage {
        return when (this) {
            is Image -> copy(filename = filename)
            is Video -> copy(filename = filename)
            else -> this
        }
    }
}
