package app.usecase

import domain.CoroutineUseCase
import app.event.remote.RemoteEventRepository
import kotlinx.coroutines.CoroutineDispatcher
import account.model.Album

class SaveEventUseCase(dispatcher: CoroutineDispatcher, private val eventRepository: RemoteEventRepository) :
        CoroutineUseCase(dispatcher) {
    /**
     * Loads the album, sets the requested cover and returns what syncEvent gives back.
     */
    override suspend fun execute(parameters: CoroutineUseCase.UseCaseParams): Album {
        val photos = eventRepository.getPhotos(parameters.albumId)

        // Only the cover id changes; all other fields come from the loaded album.
        return photos.copy(coverPhotoId = parameters.coverPhotoId).run { eventRepository.syncEvent(this) }
    }
}
