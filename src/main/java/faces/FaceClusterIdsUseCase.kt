package faces

import account.model.Album
import app.faces.FaceClusterRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Fetches cluster albums for the given ids; hide is passed on as the hidden flag.
 */
class FaceClusterIdsUseCase(
    dispatcher: CoroutineDispatcher,
    private val facesClusterRepository: FaceClusterRepository,
) : ResultUseCase<FaceClusterIdsUseCase.Params, List<Album>>(
    dispatcher
) {
    override suspend fun execute(input: Params): List<Album> {
        return facesClusterRepository.fetchClusterAlbums(
            slashIds = input.ids, hidden = input.hide
        )
    }

    data class Params(val ids: List<String>, val hide: Boolean)
}
