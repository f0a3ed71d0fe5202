/*
 * Flow collector that, for each non-empty transfer list, clears the restartUploadServiceOnLaunch
 * setting and starts UploadTransferService with the START action; empty lists do nothing. Clearing
 * the setting makes later foreground starts in MainApplication skip the collection.
 */
package de.obberix.myphotos

import android.content.Intent
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import kotlinx.coroutines.flow.FlowCollector
import transfer.TransferInfoData

class PendingUploadsListener(private val application: MainApplication) :
    FlowCollector<List<TransferInfoData>> {

    override suspend fun emit(value: List<TransferInfoData>) {
        if(value.isNotEmpty()) {
            val intent = Intent(application.applicationContext, UploadTransferService::class.java)
            intent.action = UploadTransferService.UploadServiceAction.START.toString()

            application.applicationPreferences.restartUploadServiceOnLaunch = false
            application.applicationContext.startService(intent)
        }
    }
}
