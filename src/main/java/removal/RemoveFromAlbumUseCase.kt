package removal

import app.album.remote.AlbumApiClient
import app.mediaselection.RemoveFromContainerParam
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Removes the selected media from the album named by the param's albumId and returns the param.
 */
class RemoveFromAlbumUseCase(
    private val albumRepository: AlbumApiClient,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<RemoveFromContainerParam, RemoveFromContainerParam>(dispatcher) {
    override suspend fun doExecute(parameters: RemoveFromContainerParam): RemoveFromContainerParam {
        albumRepository.removePhotosFromAlbum(parameters.albumId, parameters.mediaItems.map { it.id }.toTypedArray())
        return parameters
    }
}
