/*
 * Turns a list of BaseImages into transfer items using the stored downloadOriginal setting and
 * adds them through TransferRepository. Only then does it start DownloadTransferService with a
 * START action, so the items are already added when the start request is sent.
 */
package download

import account.model.BaseImage
import android.content.Context
import android.content.Intent
import app.media.mapping.toItems
import app.settings2.SettingsStore
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import kotlinx.coroutines.CoroutineDispatcher
import transfer.TransferRepository

/**
 * Download for starting [DownloadTransferService]
 */
class TransferDownloadStarter internal constructor(
    private val transferRepository: TransferRepository,
    private val preferences: SettingsStore,
    private val context: Context,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<List<BaseImage>, Unit>(
    dispatcher
) {

    override suspend fun doExecute(parameters: List<BaseImage>) {
        val items = parameters.toItems(preferences.downloadOriginal)
        transferRepository.addTransfers(items)
        // The intent names the service through the application context and carries the START
        // action as its toString() name.
        val startDownloadIntent = Intent(context.applicationContext, DownloadTransferService::class.java).apply {
            action = DownloadTransferService.ServiceAction.START.toString()
        }
        context.startService(startDownloadIntent)
    }
}
