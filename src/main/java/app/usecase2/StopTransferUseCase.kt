/*
 * Forwards a transfer progress update to the repository, running on the dispatcher handed to the
 * base class.
 */
package app.usecase2

import transfer2.TransferProgressUpdate
import kotlinx.coroutines.CoroutineDispatcher
import transfer.TransferRepository

class StopTransferUseCase(
  defaultDispatcher: CoroutineDispatcher,
  private val transferRepository: TransferRepository
) : DispatchedUseCase<TransferProgressUpdate, Unit>(defaultDispatcher) {
  override suspend fun doExecute(input: TransferProgressUpdate) {
    transferRepository.updateProgress(input)
  }
}
