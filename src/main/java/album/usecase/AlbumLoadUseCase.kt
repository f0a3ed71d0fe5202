package album.usecase

import account.model.Album
import app.album.remote.AlbumApiClient
import app.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

class AlbumLoadUseCase(dispatcher: CoroutineDispatcher, private val albumRepository: AlbumApiClient) :
    CoroutineUseCase(dispatcher) {

    override suspend fun run(parameters: CoroutineUseCase.Params): Album {
        val album = albumRepository.getPhotos(parameters.albumId)
        // The fetched album's cover is replaced by the caller's coverPhotoId before saving, so the
        // stored album uses that cover.
        return albumRepository.saveAlbum(album.copy(coverPhotoId = parameters.coverPhotoId))
    }
}
