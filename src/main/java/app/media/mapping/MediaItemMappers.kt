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
        relationData = UploadRequest.CloudDownload(
            cloudId = id,
            filename = filename,
            mimeType = mimeType,
            color = metadata.avgHexColor,
            original = downloadOriginal
        ),
        dateHint = metadata.timestamp,
        isAutoUpload = false,
        deleteAfterUpload = false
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
        relationData = UploadRequest.StoreUpload(id.toLong()),
        dateHint = metadata.timestamp,
        isAutoUpload = isAutoUpload,
        containerId = containerId
    )
