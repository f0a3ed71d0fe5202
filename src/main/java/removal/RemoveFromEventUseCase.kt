package removal

import app.event.remote.RemoteEventRepository
import app.mediaselection.RemoveFromContainerParam
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Removes the selected media from the event named by the param's albumId and returns the param.
 */
class RemoveFromEventUseCase(
    private val repository: RemoteEventRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<RemoveFromContainerParam, RemoveFromContainerParam>(dispatcher) {
    override suspend fun doExecute(parameters: RemoveFromContainerParam): RemoveFromContainerParam {
        repository.removePhotos(parameters.albumId, parameters.mediaItems.map { it.id }.toTypedArray())
        return parameters
    }
}
