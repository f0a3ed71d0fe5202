package app.usecase

import account.model.Album
import account.model.BaseImage
import app.event.remote.RemoteEventRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CreateEventUseCase(
    private val eventRepository: RemoteEventRepository,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Creates the event with the given online media in the same request; the repository checks the
     * date range.
     */
    suspend fun create(name: String, startDate: Long, endDate: Long, media: List<BaseImage>): Album =
        withContext(dispatcher) {
            eventRepository.createAlbum(
                name = name,
                startDate = startDate,
                endDate = endDate,
                photoIds = media.map { it.id }
            )
        }
}
