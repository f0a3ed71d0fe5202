package trashbin

import app.trashbin.TrashBinRepository
import app.usecase2.LiveDataUseCase
import ke.F_2

class TrashBinSync(
    private val repository: TrashBinRepository,
    dispatcher: F_2,
) : LiveDataUseCase<Unit, Unit>(dispatcher) {

    /**
     * Takes no input and always makes exactly one repository call.
     */
    override suspend fun doExecute(parameters: Unit) {
        repository.emptyTrash()
    }
}
