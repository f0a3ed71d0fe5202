/*
 * Passes Params.ids and Params.hide unchanged to the repository's setAlbumsHidden in one call, so
 * hide true or false applies to every listed id, and returns the albums the repository gives back.
 */
package faces

import account.model.Album
import app.faces.FacesRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FaceClusterIdsUseCase(
    dispatcher: CoroutineDispatcher,
    private val facesClusterRepository: FacesRepository,
) : ResultUseCase<FaceClusterIdsUseCase.Params, List<Album>>(
    dispatcher
) {
    override suspend fun doWork(input: Params): List<Album> {
        return facesClusterRepository.setAlbumsHidden(
            ids = input.ids, hide = input.hide
        )
    }

    data class Params(val ids: List<String>, val hide: Boolean)
}
