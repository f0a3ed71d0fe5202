/*
 * Fetches the zoom areas for a BaseImage by its id, and for an Image returns a copy whose metadata
 * has faces replaced by those areas. A Video comes back as given, although its zoom areas are
 * still fetched first.
 */
package faces

import account.model.BaseImage
import account.model.Image
import account.model.Video
import app.faces.FaceTagBoxRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FaceTagBoxUpdateUseCase(
    private val facesTagBoxesRepository: FaceTagBoxRepository,
    defaultDispatcher: CoroutineDispatcher,
) : LiveDataUseCase<BaseImage, BaseImage>(
    defaultDispatcher
) {
    override suspend fun doExecute(parameters: BaseImage): BaseImage {
        val tags = facesTagBoxesRepository.getZoomAreas(parameters.id)
        return when (parameters) {
            is Image -> parameters.copy(metadata = parameters.metadata.copy(faces = tags))
            is Video -> parameters
        }
    }
}
