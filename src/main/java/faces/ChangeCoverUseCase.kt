package faces

import account.model.Album
import album.CoroutineUseCase
import app.faces.FacesRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Sets a person's (face cluster's) cover photo through the faces API's own cover call.
 */
class ChangeCoverUseCase(dispatcher: CoroutineDispatcher, private val repository: FacesRepository) :
    CoroutineUseCase(dispatcher) {

    override suspend fun doExecute(parameters: CoroutineUseCase.Param): Album =
        repository.setCoverPhoto(parameters.albumId, parameters.coverPhotoId)
}
