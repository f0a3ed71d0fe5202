/*
 * Takes no input and makes a single emptyTrash call on TrashBinRepository, forwarding the
 * dispatcher to the LiveDataUseCase base.
 */
package trashbin

import app.trashbin.TrashBinRepository
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class TrashBinSync(
    private val repository: TrashBinRepository,
    dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<Unit, Unit>(dispatcher) {

    override suspend fun doExecute(parameters: Unit) {
        repository.emptyTrash()
    }
}
