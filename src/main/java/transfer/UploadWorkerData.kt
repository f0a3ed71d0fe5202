package transfer

import app.transfer.UploadState
import de.obberix.myphotos.data.ContainerId

/**
 * Inputs a worker needs to run an upload: the file to send, how it is split into chunks and the
 * container it goes to.
 */
data class UploadWorkerData(
    override val transferId: Long,
    val state: UploadState,
    val uri: String,
    val md5: String,
    val filename: String,
    val fileSize: Long,
    val chunkSize: Int,
    val containerId: ContainerId?,
    val deleteAfterUpload: Boolean,
    val dateHint: Long?,
    val isAutoUpload: Boolean
) : RunningTransferWorkerData()
