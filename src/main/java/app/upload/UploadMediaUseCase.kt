/*
 * Merges any pre-built transfer params with upload items mapped from media items, records the
 * merged count and an update flag in settings, hands the list to the transfer repository and
 * starts the upload service. Media items are sorted newest-first by creation timestamp before
 * mapping and come after the pre-built transfers.
 */
package app.upload

import account.model.BaseImage
import android.content.Context
import android.content.Intent
import app.media.mapping.toUploadItems
import app.settings2.SettingsStore
import app.usecase2.LiveDataUseCase
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.feature.transfer.worker.upload.UploadTransferService
import kotlinx.coroutines.CoroutineDispatcher
import transfer.TransferParam
import transfer.TransferRepository

/**
 * Upload media-items.
 *
 * It builds the transfer params and passes them to the transfer repository.
 */
class UploadMediaUseCase(
    private val transferRepository: TransferRepository,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
) : LiveDataUseCase<UploadMediaUseCase.UploadParams, Unit>(dispatcher) {

    /**
     * Built from the context on first access in doExecute, not when the use case is constructed.
     */
    private val client: SettingsStore by lazy { createClient() }

    private fun createClient(): SettingsStore = SettingsStore(context)

    data class UploadParams(
        val mediaItems: List<BaseImage> = emptyList(),
        val transfers: List<TransferParam> = emptyList(),
        val containerId: ContainerId? = null,
        val isAutoUpload: Boolean = false,
    )

    // Sorts media items by their metadata sort key, descending.
    private class MediaItemComparator : Comparator<BaseImage> {
        override fun compare(first: BaseImage, second: BaseImage): Int {
            val secondKey = second.metadata.tsCreated
            val firstKey = first.metadata.tsCreated
            // The arguments are swapped so a larger tsCreated sorts first; for example, timestamps
            // 5 and 9 end up ordered 9, 5.
            return compareValues(secondKey, firstKey)
        }
    }

    private fun sortMediaItems(items: List<BaseImage>) =
        items.sortedWith(MediaItemComparator())

    /**
     * Starts the upload transfer service.
     */
    private fun startUploadService() {
        context.applicationContext.let {
            val intent = Intent(it, UploadTransferService::class.java)
            intent.action = UploadTransferService.UploadServiceAction.START.toString()
            context.startService(intent)
        }
    }

    override suspend fun doExecute(input: UploadParams) {
        // Pre-built transfers keep their order ahead of the mapped media; for example, 2 transfers
        // plus 3 media items give a list of 5.
        val transfers = input.transfers + sortMediaItems(input.mediaItems).toUploadItems(
            containerId = input.containerId,
            isAutoUpload = input.isAutoUpload
        )
        client.lastUploadSize = transfers.size
        client.shouldUpdateAfterUpload = true
        try {
            transferRepository.addTransfers(transfers)
        } finally {
            startUploadService()
        }
    }
}
