/*
 * Closed set of transfer states. Only Blocked and Failed carry an ErrorCode, and Blocked may leave
 * it null.
 */
package app.transfer

sealed class UploadState {
  object Idle : UploadState()

  object Loading : UploadState()

  object Cancelled : UploadState()

  object Uploading : UploadState()

  data class Blocked(val error: ErrorCode? = null) : UploadState()

  data class Failed(val error: ErrorCode) : UploadState()

  object Finished : UploadState()
}
