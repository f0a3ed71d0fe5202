package de.obberix.myphotos.feature.faces

import account.model.Album
import app.faces.FacesRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Merges faces together as one face project
 *
 * @param dispatcher dispatcher used to launch the use case.
 * @param facesClusterRepository repository for redirect an call to merge face.
 */
class MergeFacesUseCase(
    dispatcher: CoroutineDispatcher,
    private val facesClusterRepository: FacesRepository
) : ResultUseCase<MergeFacesUseCase.Params, Album>(dispatcher) {

    /**
     * Returns the album produced by the merge. The ids and the optional name are forwarded as
     * given.
     */
    override suspend fun doWork(input: Params): Album = facesClusterRepository.mergeAlbums(
        ids = input.faceIds,
        name = input.name
    )

    /**
     * The name may be null, in which case no name is supplied to the merge.
     */
    data class Params(
        val faceIds: List<String>,
        val name: String?
    )
}
