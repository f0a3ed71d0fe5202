/*
 * For a TrashBinSelectionState, makes one TrashBinRepository call for each non-empty category,
 * each with its own method and a fixed numeric argument. The dispatcher goes to the
 * LiveDataUseCase base.
 */
package trashbin

import app.trashbin.TrashBinRepository
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel.TrashBinSelectionState
import kotlinx.coroutines.CoroutineDispatcher

class TrashBinPurger(
    private val repository: TrashBinRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<TrashBinSelectionState, Unit>(dispatcher) {

    companion object {
        const val BATCH_SIZE = 8
    }

    override suspend fun doExecute(parameters: TrashBinSelectionState) {
        // Each check stands alone rather than in a when, so a selection with media and projects
        // triggers both getContent and fetchContentWithCount, in that order. Empty lists are
        // skipped.
        if (parameters.media.isNotEmpty()) {
            repository.getContent(parameters.media)
        }

        if (parameters.events.isNotEmpty()) {
            repository.getContentByIds(parameters.events, 1)
        }

        if (parameters.albums.isNotEmpty()) {
            repository.getContentByIdsAndCount(parameters.albums, 3)
        }

        if (parameters.projects.isNotEmpty()) {
            repository.fetchContentWithCount(parameters.projects, 1)
        }

        if (parameters.orderedProducts.isNotEmpty()) {
            repository.fetchContentForIds(parameters.orderedProducts, 1)
        }
    }
}
