/*
 * Helpers a transfer service uses to inspect lists of transfer records and to build its cancel
 * notification action. The list checks scan each TransferInfoData's state, either counting uploads
 * or looking for one storage error. The running-data lookup filters the list and then fetches each
 * remaining transfer from TransfersDataSource. The cancel action reads its texts from resources
 * and aims an intent back at the calling context's own class.
 */
package app.transfer.service

import android.content.Context
import android.content.Intent
import de.obberix.myphotos.R
import notifications.NotificationAction
import app.transfer.ErrorCode
import app.transfer.UploadState
import de.obberix.myphotos.feature.transfer.worker.download.DownloadTransferService
import transfer.RunningTransferWorkerData
import transfer.TransferInfoData
import transfer2.TransfersDataSource

/**
 * Counts only transfers in Uploading state, so with 2 uploading and amount 3 the result is true,
 * and with 3 uploading it is false.
 */
fun List<TransferInfoData>.countWaitingBelow(amount: Int) = count { it.state == UploadState.Uploading } < amount

fun List<TransferInfoData>.hasAlbumNotEnoughStorage() = any { it.state == UploadState.Failed(ErrorCode.ALBUM_NOT_ENOUGH_STORAGE) }

/**
 * Device storage shortage is matched as a Blocked state, while the album and general cases below
 * and above are matched as Failed.
 */
fun List<TransferInfoData>.hasDeviceNotEnoughStorage() = any { it.state == UploadState.Blocked(ErrorCode.DEVICE_NOT_ENOUGH_STORAGE) }

fun List<TransferInfoData>.hasNotEnoughStorage() = any { it.state == UploadState.Failed(ErrorCode.NOT_ENOUGH_STORAGE) }

// Transfers that are uploading, or have made progress and were not cancelled.
suspend fun <T : RunningTransferWorkerData> List<TransferInfoData>.getRunningTransferWorkerData(
    transfersDataSource: TransfersDataSource
): List<T> =
    this
        .filter { it.state == UploadState.Uploading || (it.progress > 0 && it.state != UploadState.Cancelled) }
        .map { transfersDataSource.getTransfer(it.transferId) as T }

fun Context.createCancelNotificationAction(): NotificationAction {
    val title = applicationContext.resources.getString(R.string.cancelTransferTitle)
    val text = applicationContext.resources.getString(R.string.cancelTransferText)
    val confirmText = applicationContext.resources.getString(R.string.cancelTransferConfirm)
    // The intent targets the receiver's runtime class, so the cancel request is delivered back to
    // the component that built the action.
    val cancelIntent = Intent(this, this::class.java)
    // The action string always comes from DownloadTransferService.ServiceAction.CANCEL, whatever
    // context calls this.
    cancelIntent.action = DownloadTransferService.ServiceAction.CANCEL.toString()
    return NotificationAction(title, text, cancelIntent, confirmText)
}
