package app.download2

import app.transfer2.Entity

/**
 * One row of the downloads table, keyed by the id of its transfer row.
 */
data class DownloadEntity(
    val transferId: Long,
    val cloudId: String,
    val filename: String,
    val mimeType: String,
    val color: String,
    val sessionId: String?,
    val isOriginal: Boolean,
) : Entity
