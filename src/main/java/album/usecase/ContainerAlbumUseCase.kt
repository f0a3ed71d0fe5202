/*
 * Creates a linked container in the cloud for either an album id or an event id, picking the
 * repository by the id's type. It returns that container with the caller's photo count applied.
 */
package album.usecase

import account.model.Album
import app.album.remote.AlbumApiClient
import app.event.remote.RemoteEventRepository
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import kotlinx.coroutines.CoroutineDispatcher

class ContainerAlbumUseCase(
    private val albumRepository: AlbumApiClient,
    private val eventRepository: RemoteEventRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<ContainerAlbumUseCase.Params, Album>(dispatcher) {

    override suspend fun doExecute(parameters: Params): Album {
        val containerId = parameters.containerId
        // Because this when is used as an expression, it must cover every ContainerId subtype, so
        // adding a subtype stops this from compiling.
        val cloudAlbum =
            when (containerId) {
                is AlbumId -> {
                    albumRepository.createLinkedAlbum(containerId.id)
                }
                is EventId -> {
                    eventRepository.createLinkedEvent(containerId.id)
                }
            }

        // This overwrites whatever count the server returned.
        return cloudAlbum.copy(photoCount = parameters.photoCount)
    }

    data class Params(val containerId: ContainerId, val photoCount: Int)
}
