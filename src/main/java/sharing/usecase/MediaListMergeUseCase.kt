/*
 * Loads the shared elements from the client and returns a copy in which each of the five per-type
 * lists, plus a combined list of all five, is ordered newest first by tsCreated. The Unit
 * parameter carries no input and only satisfies ResultUseCase.
 */
package sharing.usecase

import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher
import sharing.model.SharingElements
import sharing2.SharedElementsClient

class MediaListMergeUseCase(
    private val repository: SharedElementsClient,
    defaultDispatcher: CoroutineDispatcher
) : ResultUseCase<Unit, SharingElements>(defaultDispatcher) {

    override suspend fun doWork(params: Unit): SharingElements {
        return repository.getSharedElements()
            .let { elements ->
                elements.copy(
                    albums = elements.albums.sortedByDescending { it.tsCreated },
                    events = elements.events.sortedByDescending { it.tsCreated },
                    photos = elements.photos.sortedByDescending { it.tsCreated },
                    projects = elements.projects.sortedByDescending { it.tsCreated },
                    orderedProducts = elements.orderedProducts.sortedByDescending { it.tsCreated },
                    allSharedElements = (elements.albums + elements.events + elements.photos + elements.projects + elements.orderedProducts)
                        .sortedByDescending { it.tsCreated },
                )
            }
    }
}
