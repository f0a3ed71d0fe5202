/*
 * Pairs a transfer id with the string upload id to record.
 */
package app.transfer.db

data class UploadIdForTransferUpdate(val transferId: Long, val uploadId: String)
