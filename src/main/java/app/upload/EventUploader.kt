/*
 * Creates a remote album for an event, then queues the given media for upload into it, running
 * both steps on the injected dispatcher.
 */
package app.upload

import account.model.BaseImage
import app.event.remote.RemoteEventRepository
import de.obberix.myphotos.data.EventId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class EventUploader(
    private val eventRepository: RemoteEventRepository,
    private val uploadUseCase: UploadMediaUseCase,
    private val dispatcher: CoroutineDispatcher,
) {

    suspend fun uploadEvent(
        mediaItems: List<BaseImage>,
        name: String,
        start: Long,
        end: Long,
    ): String = withContext(dispatcher) {
        val createdEvent = eventRepository.createAlbum(name, start, end)

        val params = UploadMediaUseCase.UploadParams(
            mediaItems,
            containerId = EventId(createdEvent.id)
        )
        // Needs the id from createAlbum, so album creation must finish first; the function then
        // returns that album id.
        uploadUseCase(params)

        createdEvent.id
    }

}
