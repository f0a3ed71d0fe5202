/*
 * Holds the stored fields of one transfer. By default it is a Finished transfer timestamped at
 * construction, with zero retries, priority and progress.
 */
package app.transfer2

import app.transfer.UploadState
import java.time.OffsetDateTime

data class TransferData(
    val transferState: UploadState = UploadState.Finished,
    val errorCode: Int? = null,
    val retryCount: Int = 0,
    val dateTimeAdded: OffsetDateTime = OffsetDateTime.now(),
    val priority: Int = 0,
    val progress: Int = 0,
    val uploadId: String = "",
) {
    companion object
}
