/*
 * Takes one snapshot of stored uploads, then one of stored downloads, and sends a RESTART intent
 * to each transfer service only when its list is non-empty. No transfer is inspected individually;
 * the service restarts as a whole. Exceptions from the repository or startService propagate, while
 * a normal run always ends in Success.
 */
package app.transfer3

import android.content.Context
import android.content.Intent
import app.usecase2.LiveDataUseCase
import app.result.Result2
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import transfer.TransferRepository

class RestartTransfersOnStartUseCase(
    defaultDispatcher: CoroutineDispatcher,
    private val context: Context,
    private val transferRepository: TransferRepository
) : LiveDataUseCase<Unit, Result2<Unit>>(defaultDispatcher) {

    @Suppress("CHECKRESULT")
    override suspend fun doExecute(parameters: Unit): Result2<Unit> {
        // first() suspends until the flow emits once, then stops collecting, so later changes to
        // the list are not observed here.
        val allUploads = transferRepository.getUploads().first()
        // A non-empty upload list starts the upload restart.
        if (allUploads.isNotEmpty()) {
            // restart upload transfers
            Intent(
                context.applicationContext,
                UploadTransferService::class.java
            ).apply {
                action = UploadTransferService.UploadServiceAction.RESTART.toString()
            }.let {
                context.startService(it)
            }
        }

        // The download check runs whether or not the upload restart was sent.
        val allDownloads = transferRepository.getDownloads().first()
        if (allDownloads.isNotEmpty()) {
            // restart download transfers
            Intent(
                context.applicationContext,
                DownloadTransferService::class.java
            ).apply {
                action = DownloadTransferService.ServiceAction.RESTART.toString()
            }.let {
                context.startService(it)
            }
        }
        // Success is returned even when both lists were empty and no service was started.
        return Result2.Success(Unit)
    }
}
