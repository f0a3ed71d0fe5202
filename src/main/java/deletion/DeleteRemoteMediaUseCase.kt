package deletion

import account.model.BaseImage
import app.photo.client.PhotoRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Deletes online media on the server and returns the media it deleted.
 */
class DeleteRemoteMediaUseCase(
    private val photoRepository: PhotoRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<List<BaseImage>, List<BaseImage>>(dispatcher) {

    override suspend fun doExecute(parameters: List<BaseImage>): List<BaseImage> {
        photoRepository.syncPhotos(parameters)
        return parameters
    }
}
