/*
 * Closed set of transfer requests. A request is a direct file upload with its MD5 hash and size,
 * an upload by store id, or a cloud download, and the cloud download prints itself as Download.
 */
package app.transfer

sealed class UploadRequest {

  data class DirectUpload(
    val path: String,
    val md5Hash: String,
    val filename: String,
    val filesize: Long,
  ) : UploadRequest()

  data class StoreUpload(val storeId: Long) : UploadRequest()

  data class CloudDownload(
    val cloudId: String,
    val filename: String,
    val mimeType: String,
    val color: String,
    val original: Boolean,
  ) : UploadRequest() {
    override fun toString() =
      "Download(cloudId=$cloudId, filename=$filename, mimeType=$mimeType, color=$color, original=$original)"
  }
}
