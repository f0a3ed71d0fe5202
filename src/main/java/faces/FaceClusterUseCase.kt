/*
 * Loads an album from FaceClusterRepository using the albumId and name carried in UseCaseParams,
 * handing the dispatcher to CoroutineUseCase and returning the repository's Album unchanged.
 */
package faces

import usecase.CoroutineUseCase
import usecase.CoroutineUseCase.UseCaseParams
import account.model.Album
import app.faces.FaceClusterRepository
import kotlinx.coroutines.CoroutineDispatcher

class FaceClusterUseCase(
    private val facesClusterRepository: FaceClusterRepository,
    dispatcher: CoroutineDispatcher
) : CoroutineUseCase<UseCaseParams, Album>(
    dispatcher
) {
    override suspend fun doWork(parameters: UseCaseParams): Album {
        return facesClusterRepository.loadAlbum(parameters.albumId,parameters.name)
    }
}
