package app.transfer

/**
 * Pending covers states where the upload has not finished or failed; Cancelled counts as pending.
 */
fun UploadState.isPending(): Boolean =
  this == UploadState.Loading || this == UploadState.Cancelled || this == UploadState.Idle

fun UploadState.isCancelled(): Boolean = this == UploadState.Cancelled
