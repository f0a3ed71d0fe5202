/*
 * Deletes the given album remotely by its id, then returns that same album object unchanged as the
 * use case result.
 */
package album.usecase

import account.model.Album
import app.album.remote.AlbumApiClient
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class AlbumSyncUseCase(private val repository: AlbumApiClient, dispatcher: CoroutineDispatcher) :
    LiveDataUseCase<Album, Album>(dispatcher) {

    override suspend fun doExecute(parameters: Album): Album {
        repository.deleteAlbums(arrayOf(parameters.id))

        return parameters
    }
}
