package app.usecase

import album.CoroutineUseCase
import app.event.remote.RemoteEventRepository
import kotlinx.coroutines.CoroutineDispatcher
import account.model.Album

class SaveEventUseCase(dispatcher: CoroutineDispatcher, private val eventRepository: RemoteEventRepository) :
        CoroutineUseCase(dispatcher) {
    /**
     * Loads the album, sets the requested cover and returns what saveAlbum gives back.
     */
    override suspend fun doExecute(parameters: CoroutineUseCase.Param): Album {
        val photos = eventRepository.getAlbum(parameters.albumId)

        // Only the cover id changes; all other fields come from the loaded album.
        return photos.copy(coverPhotoId = parameters.coverPhotoId).run { eventRepository.saveAlbum(this) }
    }
}
