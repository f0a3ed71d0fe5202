/*
 * Returns the repository's flow of all transfer records unchanged; the Unit parameter is ignored
 * and the dispatcher goes to the base class.
 */
package app.transfer3

import app.usecase2.DispatchedFlowUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import transfer.TransferInfoData
import transfer.TransferRepository

class GetTransfersUseCase(
    private val transferRepository: TransferRepository,
    defaultDispatcher: CoroutineDispatcher
) : DispatchedFlowUseCase<Unit, List<TransferInfoData>>(defaultDispatcher) {

    override fun createFlow(parameters: Unit): Flow<List<TransferInfoData>> {
        return transferRepository.getAll()
    }
}
