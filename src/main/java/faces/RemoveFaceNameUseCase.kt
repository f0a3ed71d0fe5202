package faces

import app.faces.FaceBox
import app.faces.FaceTagBoxRepository
import app.usecase2.ResultUseCase
import de.obberix.myphotos.client.faces.TagBoxId
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Takes a face box out of its face container (no target) or moves it into the one named, and
 * returns the box from the repository.
 */
class RemoveFaceNameUseCase(
    private val facesTagBoxesRepository: FaceTagBoxRepository,
    defaultDispatcher: CoroutineDispatcher
) : ResultUseCase<RemoveFaceNameUseCase.Params, FaceBox>(
    defaultDispatcher
) {
    override suspend fun doWork(input: Params): FaceBox {
        val target = input.targetFaceContainerId ?: return facesTagBoxesRepository.removeFromCluster(input.faceBoxId.value)
        return facesTagBoxesRepository.changeFaceBox(input.faceBoxId.value, target)
    }

    data class Params(
        val faceBoxId: TagBoxId,
        val targetFaceContainerId: String?,
    )
}
