/*
 * Wraps the upload use case as a LiveDataUseCase on the given dispatcher, passing the caller's
 * transfer params straight through as one upload request.
 */
package app.upload

import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher
import transfer.TransferParam

class UploadMediaTask(
    private val uploadUseCase: UploadMediaUseCase,
    private val dispatcher: CoroutineDispatcher
) : LiveDataUseCase<List<TransferParam>, Unit>(dispatcher) {

    override suspend fun doExecute(parameters: List<TransferParam>) {
        uploadUseCase(UploadMediaUseCase.UploadParams(transfers = parameters))
    }
}
