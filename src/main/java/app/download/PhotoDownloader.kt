/*
 * Fetches one media item through PhotoService and writes the response body to a new file in the
 * given directory, then returns that file. The preview and original methods differ only in the
 * imageSize they request. Both first map the MIME type to a file extension and throw
 * IllegalArgumentException if none matches. They then pick a unique file name before any network
 * call.
 */
package app.download

import app.media.toFileExtension
import app.transfer.DownloadItem
import de.obberix.myphotos.client.photo.PhotoService
import java.io.File
import transfer.downloadMedia
import transfer.uniqueFile
import transfer.writeBody

/**
 * Class for downloading photos.
 */
class PhotoDownloader(
    private val photoService: PhotoService
) {

    /**
     * Downloads a preview photo requested with a resolution of 1280.
     */
    suspend fun downloadPreview(download: DownloadItem, downloadDir: File): File {

        // Checked before the request, so an unknown MIME type fails without downloading anything.
        val extension = download.mimeType.toFileExtension()
                        ?: throw IllegalArgumentException("No extension found for [mimeType=${download.mimeType}]")

        val uniqueFile = uniqueFile(downloadDir, download.filename, extension)

        // imageSize requests the preview size, and the item's original flag is still passed
        // through unchanged.
        val responseBody = photoService.downloadMedia(
            id = download.mediaId,
            mimeType = download.mimeType,
            original = download.original,
            sessionId = download.sessionId,
            imageSize = _PREVIEW_RESOLUTION
        )

        // Write failures are logged and passed on to the caller.
        try {
            writeBody(responseBody, uniqueFile)
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            throw ex
        }

        // Reached only when writeBody finished without throwing.
        return uniqueFile
    }

    /**
     * Downloads a photo with the default resolution.
     */
    suspend fun downloadOriginal(download: DownloadItem, downloadDir: File): File {

        val extension = download.mimeType.toFileExtension()
                        ?: throw IllegalArgumentException("No extension found for [mimeType=${download.mimeType}]")

        val uniqueFile = uniqueFile(downloadDir, download.filename, extension)

        // No imageSize is passed, so the service's default size applies.
        val responseBody = photoService.downloadMedia(
            id = download.mediaId,
            mimeType = download.mimeType,
            original = download.original,
            sessionId = download.sessionId
        )

        try {
            writeBody(responseBody, uniqueFile)
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            // The same exception is rethrown after printing, so callers can handle the original
            // type.
            throw ex
        }

        // The returned file holds the full written body.
        return uniqueFile
    }
}

/**
 * A String constant that only downloadPreview uses as the imageSize argument.
 */
private const val _PREVIEW_RESOLUTION = "1280"
