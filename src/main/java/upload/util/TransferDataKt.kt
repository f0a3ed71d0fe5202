/*
 * Packs an upload's fields into WorkManager Data under fixed string keys; chunkPart stays null
 * unless the caller passes one.
 */
package upload.util

import androidx.work.Data
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.EventId
import transfer.UploadWorkerData

fun UploadWorkerData.toUploadData(chunkPart: Int? = null): Data =
    Data.Builder()
        .put("transferId", transferId)
        .put("uri", uri)
        .put("md5", md5)
        .put("filename", filename)
        .put("fileSize", fileSize)
        .put("chunkSize", chunkSize)
        .put("chunkPart", chunkPart)
        .put("albumId", (containerId as? AlbumId)?.id)
        .put("eventId", (containerId as? EventId)?.id)
        .put("dateHint", dateHint)
        .put("isAutoUpload", isAutoUpload)
        .build()
