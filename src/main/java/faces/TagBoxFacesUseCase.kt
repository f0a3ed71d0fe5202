/*
 * Passes the raw value of the TagBoxId and the target container id to the repository's
 * changeFaceBox and returns the FaceBox it yields; Params bundles both values for the
 * ResultUseCase input.
 */
package faces

import app.faces.FaceBox
import app.faces.FaceTagBoxRepository
import app.usecase2.ResultUseCase
import de.obberix.myphotos.client.faces.TagBoxId
import kotlinx.coroutines.CoroutineDispatcher

class TagBoxFacesUseCase(
    private val facesTagBoxesRepository: FaceTagBoxRepository,
    defaultDispatcher: CoroutineDispatcher
) : ResultUseCase<TagBoxFacesUseCase.Params, FaceBox>(
    defaultDispatcher
) {
    override suspend fun doWork(input: Params): FaceBox {
        return facesTagBoxesRepository.changeFaceBox(
            input.faceBoxId.value,
            input.targetFaceContainerId
        )
    }

    data class Params(
        val faceBoxId: TagBoxId,
        val targetFaceContainerId: String,
    )
}
