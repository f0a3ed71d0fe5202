package faces

import app.faces.FaceBox
import app.faces.FaceTagBoxRepository
import app.usecase2.ResultUseCase
import de.obberix.myphotos.client.faces.TagBoxId
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Moves a face box into another face container and returns the box from the repository.
 */
class TagBoxFacesUseCase(
    private val facesTagBoxesRepository: FaceTagBoxRepository,
    defaultDispatcher: CoroutineDispatcher
) : ResultUseCase<TagBoxFacesUseCase.Param, FaceBox>(
    defaultDispatcher
) {
    override suspend fun execute(input: Param): FaceBox {
        return facesTagBoxesRepository.changeFaceBox(
            input.faceBoxId,
            input.targetFaceContainerId
        )
    }

    /**
     * targetFaceContainerId names the container that receives the box.
     */
    data class Param(
        val faceBoxId: TagBoxId,
        val targetFaceContainerId: String,
    )
}
