/*
 * Renames an album by sending its id and new name to the API client.
 */
package album.usecase

import account.model.Album
import app.album.remote.AlbumApiClient

class AlbumRenameUseCase(private val albumRepository: AlbumApiClient) {

    suspend fun rename(albumId: String, name: String): Album {
        return albumRepository.updateAlbum(albumId, name)
    }

}
