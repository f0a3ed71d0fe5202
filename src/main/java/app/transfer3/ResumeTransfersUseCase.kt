/*
 * Despite its name, it only asks the repository to clear finished transfers; it resumes nothing
 * itself.
 */
package app.transfer3

import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher
import transfer.TransferRepository

/**
 * UseCase for clearing finished transfer info
 */
class ResumeTransfersUseCase(
    private val transferRepository: TransferRepository,
    defaultDispatcher: CoroutineDispatcher
) : LiveDataUseCase<Unit, Unit>(defaultDispatcher) {

    override suspend fun doExecute(parameters: Unit) {
        transferRepository.clearFinished()
    }
}
