/*
 * Bundles an upload id, one chunk's request body and its part number.
 */
package transfer

import de.obberix.myphotos.client.upload.UploadId
import okhttp3.RequestBody

data class ChunkUploadParam(
    val uploadId: UploadId,
    val body: RequestBody,
    val chunkPart: Int
)
