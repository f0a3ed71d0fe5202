package app.media.mapping

import account.model.BaseImage
import app.transfer.UploadRequest
import de.obberix.myphotos.data.ContainerId
import transfer.TransferParam

/**
 * Creates download transfer items from [BaseImage].
 */
fun List<BaseImage>.toItems(downloadOriginal: Boolean): List<TransferParam> = map { it.toItem(downloadOriginal) }

/**
 * Creates a download transfer item from [BaseImage].
 */
fun BaseImage.toItem(downloadOriginal: Boolean) = TransferParam(
        request = UploadRequest.CloudDownload(
            id = id,
            filename = filename,
            mimeType = mimeType,
            dataSize = metadata.dataSize,
            shouldDownloadOriginal = downloadOriginal
        ),
        mediaType = metadata.destination,
        isAutoUpload = false,
        shouldDownloadOriginal = false
    )

/**
 * Creates upload transfer items from [BaseImage].
 */
fun List<BaseImage>.toUploadItems(containerId: ContainerId?, isAutoUpload: Boolean) =
    map { it.toUploadItem(containerId, isAutoUpload) }

/**
 * Creates an upload transfer item from [BaseImage].
 */
fun BaseImage.toUploadItem(containerId: ContainerId?, isAutoUpload: Boolean) = TransferParam(
        request = UploadRequest.StoreUpload(id.toLong()),
        mediaType = metadata.destination,
        isAutoUpload = isAutoUpload,
        containerId = containerId
    )
