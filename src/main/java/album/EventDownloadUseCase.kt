/*
 * Follows the same steps as the album download, but the photos come from the remote event
 * repository.
 */
package album

import account.model.Album
import app.event.remote.RemoteEventRepository
import app.usecase2.LiveDataUseCase
import download.TransferDownloadStarter
import kotlinx.coroutines.CoroutineDispatcher

class EventDownloadUseCase(
    private val eventRepository: RemoteEventRepository,
    private val downloadUseCase: TransferDownloadStarter,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<Album, Album>(dispatcher) {
    override suspend fun doExecute(parameters: Album): Album {
        // The Album's id is used here as the key for the event lookup.
        val photos = eventRepository.getPhotos(parameters.id)
        // If either call throws, doExecute ends before the return.
        downloadUseCase.execute(photos)
        return parameters
    }

}
