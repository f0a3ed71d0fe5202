/*
 * Describes one media item to download. Its state defaults to Finished and its average color
 * defaults to white, and toString lists every field under the name Download.
 */
package app.transfer

data class DownloadItem(
  val uri: String,
  val state: UploadState = UploadState.Finished,
  val filename: String,
  val mediaId: String,
  val mimeType: String,
  val original: Boolean = false,
  val sessionId: String? = null,
  val avgHexColor: String = "#ffffff",
) : Transfer() {

  override fun toString() =
    "Download(uri=$uri, state=$state, filename=$filename, mediaId=$mediaId, mimeType=$mimeType, original=$original, sessionId=$sessionId, avgHexColor=$avgHexColor)"
}
