/*
 * Sends the bulk CANCEL action to the upload service and then to the download service, each
 * through startService on the application context. Unlike CancelTransferUseCase it removes no
 * repository records, so any cleanup is left to the services.
 */
package app.transfer3

import android.content.Context
import android.content.Intent
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService

class TransferCancelDispatcher(private val context: Context) {
    fun cancelAllTransfers() {
        val uploadCancelAllIntent = Intent(
            context.applicationContext,
            UploadTransferService::class.java
        ).apply {
            action = UploadTransferService.UploadServiceAction.CANCEL.toString()
        }
        context.startService(uploadCancelAllIntent)
        // The download cancel is sent right after the upload one, with no wait for the upload
        // service's response.
        val downloadCancelAllIntent = Intent(
            context.applicationContext,
            DownloadTransferService::class.java
        ).apply {
            action = DownloadTransferService.ServiceAction.CANCEL.toString()

        }
        context.startService(downloadCancelAllIntent)
    }
}
