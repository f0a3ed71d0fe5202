package photo.media.usecase

import account.model.BaseImage
import account.model.Image
import account.model.Video
import app.lightbox.toMediaItem
import app.photo.client.PhotoRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class UpdateUserCommentUseCase(
    private val photoRepository: PhotoRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<UpdateUserCommentRequest, BaseImage>(dispatcher) {

    /**
     * Stores the comment on the server and returns the media as the server reports it.
     */
    override suspend fun doExecute(parameters: UpdateUserCommentRequest): BaseImage {
        val media = parameters.media.toMediaItem()
        return photoRepository.updatePhoto(media.withUserComment(parameters.userComment))
    }

    /**
     * Only Image and Video carry a comment in metadata; other subtypes pass through untouched.
     */
    private fun BaseImage.withUserComment(userComment: String?): BaseImage {
        return when (this) {
            is Image -> copy(metadata = metadata.copy(userComment = userComment))
            is Video -> copy(metadata = metadata.copy(userComment = userComment))
            else -> this
        }
    }
}
