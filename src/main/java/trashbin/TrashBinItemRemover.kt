/*
 * Passes one category of a TrashBinSelectionState to its matching TrashBinRepository method, and
 * forwards the dispatcher to the LiveDataUseCase base.
 */
package trashbin

import app.trashbin.TrashBinRepository
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel.TrashBinSelectionState
import kotlinx.coroutines.CoroutineDispatcher

class TrashBinItemRemover(
    private val repository: TrashBinRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<TrashBinSelectionState, Unit>(dispatcher) {

    override suspend fun doExecute(parameters: TrashBinSelectionState) {
        // Only the first non-empty branch runs, checked in the order media, events, albums,
        // projects, orderedProducts. With events and albums both selected, only
        // deleteItems(events) is called, and an all-empty selection makes no call.
        when {
            parameters.media.isNotEmpty() -> repository.deleteItemsPermanently(parameters.media)
            parameters.events.isNotEmpty() -> repository.deleteItems(parameters.events)
            parameters.albums.isNotEmpty() -> repository.restoreItems(parameters.albums)
            parameters.projects.isNotEmpty() -> repository.purgeItems(parameters.projects)
            parameters.orderedProducts.isNotEmpty() -> repository.restoreItemsByIds(parameters.orderedProducts)
        }
    }
}
