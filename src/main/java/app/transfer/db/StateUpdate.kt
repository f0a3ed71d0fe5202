/*
 * Carries a transfer's new state and an error code that may be null.
 */
package app.transfer.db

import app.transfer.UploadState

data class StateUpdate(val transferId: Long, val state: UploadState, val errorCode: Int?)
