package photo.media.usecase

import account.model.BaseImage
import account.model.Image
import account.model.Video
import app.media.isLocatable
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.client.photo.PhotoChangeParam
import de.obberix.myphotos.client.photo.PhotoService
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Removes the GPS data of an online photo or video on the server and returns the media without its
 * location and place name; media that can't be located comes back unchanged, with no request.
 */
class RemoveLocationUseCase(
    private val photoService: PhotoService,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<BaseImage, BaseImage>(dispatcher) {

    override suspend fun doExecute(parameters: BaseImage): BaseImage {
        if (!parameters.isLocatable) return parameters
        photoService.update(id = parameters.id, metaData = PhotoChangeParam(removeGpsData = true))
        return when (parameters) {
            is Image -> parameters.copy(metadata = parameters.metadata.copy(location = null, locationName = null))
            is Video -> parameters.copy(metadata = parameters.metadata.copy(location = null, locationName = null))
        }
    }
}
