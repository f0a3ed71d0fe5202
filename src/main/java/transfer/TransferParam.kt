/*
 * A request to queue one transfer, with an optional date hint, auto-upload and delete-after-upload
 * flags, and a target container.
 */
package transfer

import app.transfer.UploadRequest
import de.obberix.myphotos.data.ContainerId

data class TransferParam(
    val relationData: UploadRequest,
    val dateHint: Long?,
    val isAutoUpload: Boolean = false,
    val deleteAfterUpload: Boolean = false,
    val containerId: ContainerId? = null
)
