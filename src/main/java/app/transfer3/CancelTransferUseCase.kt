/*
 * Cancels a single transfer. It reads the stored worker data, deletes the repository record, then
 * sends a CANCEL_INDIVIDUAL intent carrying the transfer id to either the upload or the download
 * service. The service is picked from the stored worker data type first and from the state passed
 * in by the caller only as a fallback.
 */
package app.transfer3

import android.content.Context
import android.content.Intent
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import kotlinx.coroutines.CoroutineDispatcher
import transfer.DownloadWorkerData
import transfer.TransferInfoData
import transfer.TransferRepository
import transfer.TransferState
import transfer.UploadWorkerData

class CancelTransferUseCase(
    private val transferRepository: TransferRepository,
    private val context: Context,
    defaultDispatcher: CoroutineDispatcher
) : LiveDataUseCase<TransferInfoData, Unit>(defaultDispatcher) {
    /**
     * Both cancel helpers build an explicit intent on the application context and put the id under
     * the same "transferIdToCancel" extra key.
     */
    private fun cancelDownload(transferId: Long) {
        val intent = Intent(
            context.applicationContext,
            DownloadTransferService::class.java
        ).apply {
            action = DownloadTransferService.ServiceAction.CANCEL_INDIVIDUAL.toString()
            putExtra("transferIdToCancel", transferId)
        }
        context.startService(intent)
    }

    private fun cancelUpload(transferId: Long) {
        val intent = Intent(
            context.applicationContext,
            UploadTransferService::class.java
        ).apply {
            action = UploadTransferService.UploadServiceAction.CANCEL_INDIVIDUAL.toString()
            putExtra("transferIdToCancel", transferId)
        }
        context.startService(intent)
    }

    override suspend fun doExecute(parameters: TransferInfoData) {
        val transferId = parameters.transferId
        // The record is read before it is removed so its worker type is known, and the removal
        // happens before any service is asked to cancel.
        val transferWorkerData = transferRepository.getTransfer(transferId)
        transferRepository.remove(transferId)

        // The branches are checked in order, so stored worker data overrides parameters.state.
        // TransferState.Other is routed to the download service. If nothing matches, no intent is
        // sent, yet the record is already gone.
        when {
            transferWorkerData is UploadWorkerData -> cancelUpload(transferId)
            transferWorkerData is DownloadWorkerData -> cancelDownload(transferId)
            parameters.state is TransferState.Upload -> cancelUpload(transferId)
            parameters.state is TransferState.Download -> cancelDownload(transferId)
            parameters.state is TransferState.Other -> cancelDownload(transferId)
        }
    }
}
