/*
 * Packs download worker fields into WorkManager Data under fixed string keys, which any worker
 * reading them must use verbatim.
 */
package app.transfer.work

import androidx.work.Data
import androidx.work.workDataOf
import transfer.DownloadWorkerData

fun DownloadWorkerData.toWorkData(): Data {
    return workDataOf(
        "transferId" to transferId,
        "mediaId" to mediaId,
        "mimeType" to mimetype,
        "filename" to filename,
        "sessionId" to sessionId,
        "original" to original
    )
}
