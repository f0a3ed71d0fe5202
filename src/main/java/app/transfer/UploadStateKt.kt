package app.transfer

/**
 * Done covers the states a transfer ends in: Loading (uploaded), Cancelled (downloaded) and Idle
 * (stopped).
 */
fun UploadState.isDone(): Boolean =
  this == UploadState.Loading || this == UploadState.Cancelled || this == UploadState.Idle

fun UploadState.isCancelled(): Boolean = this == UploadState.Cancelled
