/*
 * Copies a media stream into the download directory under the item's base name and extension. The
 * MIME subtype is used when the name has no extension. Returns the new file or null.
 */
package app.data.copy

import account.model.BaseImage
import java.io.File
import okio.BufferedSource

class CopyMediaUseCase(
    private val repository: CopyFileRepository,
) {
    fun copyMedia(
        media: BaseImage,
        downloadDir: File,
        bufferedSource: BufferedSource,
    ): File? {
        val nameWithoutExtension = media.filenameWithoutExtension()
        val extension = media.extensionFromFileName()

        val copiedMedia = repository.copyToDir(bufferedSource, nameWithoutExtension, extension, downloadDir)

        return copiedMedia
    }
}
