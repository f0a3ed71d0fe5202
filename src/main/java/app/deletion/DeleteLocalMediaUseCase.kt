package app.deletion

import account.model.BaseImage
import app.media3.MediaRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Deletes device media from the media store and, once that succeeded, from the app's media index.
 */
class DeleteLocalMediaUseCase(
    private val mediaRepository: MediaRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<List<BaseImage>, Unit>(dispatcher) {

    override suspend fun doExecute(parameters: List<BaseImage>) {
        mediaRepository.removeIds(parameters.map { it.id })
    }
}
