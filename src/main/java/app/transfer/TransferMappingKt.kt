/*
 * Copies a BaseImage into a DownloadItem, using its id as mediaId and the default Finished state.
 */
package app.transfer

import account.model.BaseImage

fun BaseImage.toDownload(original: Boolean, sessionId: String? = null): DownloadItem =
  DownloadItem(
    uri = uri,
    filename = filename,
    mediaId = id,
    mimeType = mimeType,
    original = original,
    sessionId = sessionId,
    avgHexColor = metadata.avgHexColor,
  )
