/*
 * Creates an album by passing its name directly to the API client.
 */
package album.usecase

import account.model.Album
import app.album.remote.AlbumApiClient

class AlbumCreateUseCase(private val albumRepository: AlbumApiClient) {

    suspend fun create(name: String): Album {
        return albumRepository.createAlbum(name)
    }

}
