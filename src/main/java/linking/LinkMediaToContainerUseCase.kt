package linking

import app.album.remote.AlbumApiClient
import app.event.remote.RemoteEventRepository
import app.mediaselection.LinkToContainerParam
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.EventId
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.HttpException

/**
 * Adds the selected online media to an existing album or event; the param comes back on success
 * so observers know which container got what.
 */
class LinkMediaToContainerUseCase(
    private val albumRepository: AlbumApiClient,
    private val eventRepository: RemoteEventRepository,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<LinkToContainerParam, LinkToContainerParam>(dispatcher) {

    override suspend fun doExecute(parameters: LinkToContainerParam): LinkToContainerParam {
        val ids = parameters.mediaItems.map { it.id }
        val response = when (val container = parameters.containerId) {
            is AlbumId -> albumRepository.addPhotosToAlbum(container.id, ids)
            is EventId -> eventRepository.addPhotos(container.id, ids)
        }
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return parameters
    }
}
