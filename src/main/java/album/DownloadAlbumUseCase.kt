/*
 * Loads an album's photos through the album API client, using the album's id, and passes them to
 * the download starter. It then returns the same Album it was given.
 */
package album

import account.model.Album
import app.album.remote.AlbumApiClient
import app.usecase2.LiveDataUseCase
import download.TransferDownloadStarter
import kotlinx.coroutines.CoroutineDispatcher

class DownloadAlbumUseCase(
    private val albumRepository: AlbumApiClient,
    private val downloadUseCase: TransferDownloadStarter,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<Album, Album>(dispatcher) {
    override suspend fun doExecute(parameters: Album): Album {
        val photos = albumRepository.getPhotos(parameters.id)
        downloadUseCase.execute(photos)
        // The input comes back unchanged, so the result says nothing about how the downloads went.
        return parameters
    }
}
