/*
 * Per-upload options and progress counters, where every field has a default so UploadData() gives
 * a starting state.
 */
package app.transfer.db

import de.obberix.myphotos.data.ContainerId

data class UploadData(
    val dateHint: Long? = null,
    val isAutoUpload: Boolean = false,
    val deleteAfterUpload: Boolean = false,
    val announced: Boolean = false,
    val containerId: ContainerId? = null,
    val chunkSize: Int = 10_000_000,
    val chunksTransferred: Int = 0,
)
