/*
 * Checks before a download whether the data partition has room for a media file, using the size
 * the photo service reports, and defines the parameter set the download worker parses.
 */
package de.obberix.myphotos.feature.transfer.worker.download

import android.os.Environment
import android.os.StatFs
import de.obberix.myphotos.client.photo.PhotoService

object StorageSpaceChecker {

    data class DownloadParam(
        val transferId: Long,
        val mediaId: String,
        val mimeType: String,
        val filename: String,
        val sessionId: String?,
        val original: Boolean,
    )

    private fun getAvailableBytes(): Long {
        val dataPath = Environment.getDataDirectory().path
        val statFs = StatFs(dataPath)
        return statFs.blockSizeLong * statFs.availableBlocksLong
    }

    suspend fun hasEnoughSpace(downloadParam: DownloadParam, photoService: PhotoService): Boolean {
        val photo = photoService.fetchPhoto(downloadParam.mediaId)
        photo.filesize?.let {
            // For example, 4,096-byte blocks × 500 free gives 2,048,000 bytes, which is enough for
            // a 2,000,000-byte file.
            return getAvailableBytes() - it >= 0
        }
        return false
    }
}
