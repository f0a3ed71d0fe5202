/*
 * Deletes an album's events by its id through the repository and returns the same album.
 */
package app.usecase

import app.usecase2.LiveDataUseCase
import app.event.remote.RemoteEventRepository
import kotlinx.coroutines.CoroutineDispatcher
import account.model.Album

class RemoveItemsUseCase(private val repository: RemoteEventRepository, dispatcher: CoroutineDispatcher)
    : app.usecase2.LiveDataUseCase<Album, Album>(dispatcher) {
    /**
     * also hands back parameters unchanged after the call; the id goes to deleteEvents as a
     * one-element array.
     */
    override suspend fun doExecute(parameters: Album): Album = parameters.also {
        repository.deleteEvents(arrayOf(parameters.id))
    }
}
