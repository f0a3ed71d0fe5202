package cover

import account.model.Album
import album.CoroutineUseCase
import app.album.api.AlbumRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Sets an album's (a tag's, a person's) cover photo through its repository's update.
 */
class ChangeCoverUseCase(dispatcher: CoroutineDispatcher, private val repository: AlbumRepository) :
    CoroutineUseCase(dispatcher) {

    override suspend fun doExecute(parameters: CoroutineUseCase.Param): Album =
        repository.updateAlbum(parameters.albumId, coverPhotoId = parameters.coverPhotoId)
}
