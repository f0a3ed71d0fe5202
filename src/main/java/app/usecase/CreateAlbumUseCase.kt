package app.usecase

import account.model.Album
import account.model.BaseImage
import app.album.remote.AlbumApiClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class CreateAlbumUseCase(
    private val albumRepository: AlbumApiClient,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Creates the album, then links the given online media to it; createAlbum does not send photo
     * ids, so they are added with a second request.
     */
    suspend fun create(name: String, media: List<BaseImage>): Album = withContext(dispatcher) {
        val album = albumRepository.createAlbum(name = name)
        if (media.isNotEmpty()) {
            val response = albumRepository.addPhotosToAlbum(album.id, media.map { it.id })
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        album
    }
}
