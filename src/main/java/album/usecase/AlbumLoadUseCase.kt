/*
 * Fetches an album by id, replaces its cover photo id, and saves the result through the API
 * client.
 */
package album.usecase

import account.model.Album
import app.album.remote.AlbumApiClient
import album.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

class AlbumLoadUseCase(dispatcher: CoroutineDispatcher, private val albumRepository: AlbumApiClient) :
    CoroutineUseCase(dispatcher) {

    override suspend fun doExecute(parameters: CoroutineUseCase.Param): Album {
        val album = albumRepository.getAlbum(parameters.albumId)
        // The caller receives the album returned by the save, not the locally edited copy.
        return albumRepository.saveAlbum(album.copy(coverPhotoId = parameters.coverPhotoId))
    }
}
