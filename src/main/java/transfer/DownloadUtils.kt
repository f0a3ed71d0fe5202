/*
 * Fetches a media item's bytes from the photo service and stores them locally. downloadMedia picks
 * the endpoint by mime type, uniqueFile picks a free file name, and writeBody streams the response
 * into that file, deleting it if the copy fails.
 */
package transfer

import account.model.isImage
import account.model.isVideo
import de.obberix.myphotos.client.photo.PhotoService
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File

suspend fun PhotoService.downloadMedia(
    id: String,
    mimeType: String,
    original: Boolean,
    sessionId: String? = null,
    imageSize: String = "download"
): ResponseBody = when {
    // For images the original flag only switches the format between "org" and "jpg". The size and
    // session id are passed through as given.
    mimeType.isImage() -> downloadPhoto(
        id,
        if (original) "org" else "jpg",
        imageSize,
        false,
        sessionId
    )

    mimeType.isVideo() -> fetchVideoStream(
        id,
        if (original) "original" else "FHD",
        sessionId
    )

    else -> error("Unsupported mime type [mimeType=$mimeType]")
}

/**
 * Appends a rising counter until the name is free. For example, with a.jpg and a (1).jpg present
 * it returns a (2).jpg.
 */
fun uniqueFile(dir: File, name: String, extension: String): File {
    var index = 1
    var file = File(dir, "$name.$extension")
    while (file.exists()) {
        file = File(dir, "$name (${index++}).$extension")
    }
    return file
}

fun writeBody(body: ResponseBody, file: File) {
    try {
        // Missing parent folders are created first, so the sink can open the file.
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        body.source().use { input ->
            file.sink().buffer().use { sink ->
                sink.writeAll(input)
            }
        }
    } catch (e: Throwable) {
        // a partially written file is not kept
        file.delete()
        // The original error is rethrown after cleanup, so callers still see the failure.
        throw e
    }
}
