/*
 * Pairs a transfer id with a new progress value.
 */
package app.transfer.db

data class ProgressUpdate(val transferId: Long, val progress: Int)
