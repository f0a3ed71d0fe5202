/*
 * Builds a TrashBinState from one TrashBinRepository query, takes no input, and forwards the
 * dispatcher to the LiveDataUseCase base.
 */
package trashbin

import app.trashbin.TrashBinRepository
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.feature.account.trashBin.TrashBinViewModel.TrashBinState
import kotlinx.coroutines.CoroutineDispatcher

class TrashBinLoader(
    private val repository: TrashBinRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<Unit, TrashBinState>(dispatcher) {

    companion object {
        const val BATCH_SIZE = 8
    }

    override suspend fun doExecute(parameters: Unit): TrashBinState {
        // The count argument is fixed at 3, and each of the five returned lists is copied
        // unchanged into the state.
        val content = repository.getContentWithCount(3)
        return TrashBinState(
            media = content.media,
            events = content.events,
            albums = content.albums,
            projects = content.projects,
            orderedProducts = content.orderedProducts,
        )
    }

}
