/*
 * Applies a transfer state update through the repository, running on the dispatcher handed to the
 * base class.
 */
package app.usecase2

import transfer2.TransferStateUpdate
import kotlinx.coroutines.CoroutineDispatcher
import transfer.TransferRepository

class StartTransferUseCase(
  defaultDispatcher: CoroutineDispatcher,
  private val transferRepository: TransferRepository
) : DispatchedUseCase<TransferStateUpdate, Unit>(defaultDispatcher) {
  override suspend fun doExecute(input: TransferStateUpdate) {
    transferRepository.updateState(input)
  }
}
