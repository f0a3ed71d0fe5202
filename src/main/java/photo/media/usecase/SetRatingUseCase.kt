/*
 * Applies a new rating to non-local media, persists it through the photo repository and returns
 * the stored result. Local media is returned unchanged with no repository call.
 */
package photo.media.usecase

import account.model.BaseImage
import account.model.Image
import account.model.Video
import app.media.isLocal
import app.photo.client.PhotoRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class SetRatingUseCase(
    private val photoRepository: PhotoRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<SetRatingUseCase.Param, BaseImage>(dispatcher) {

    override suspend fun doExecute(parameters: Param): BaseImage {
        if (parameters.media.isLocal) return parameters.media
        return photoRepository.updatePhoto(parameters.media.withRating(parameters.rating))
    }

    /**
     * Image and Video get the rating written into their metadata; other types are passed to
     * updatePhoto unchanged.
     */
    private fun BaseImage.withRating(rating: Int): BaseImage {
        return when (this) {
            is Image -> copy(metadata = metadata.copy(rating = rating))
            is Video -> copy(metadata = metadata.copy(rating = rating))
            else -> this
        }
    }

    data class Param(
        val media: BaseImage,
        val rating: Int
    )
}
