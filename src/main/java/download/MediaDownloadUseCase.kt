/*
 * Wraps one PhotoDownloader.downloadOriginal call as a LiveDataUseCase that takes a BaseImage and
 * a target directory and yields the resulting File.
 */
package download

import account.model.BaseImage
import app.download.PhotoDownloader
import app.transfer.toDownload
import app.usecase2.LiveDataUseCase
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Download use case for [BaseImage]s
 */
class MediaDownloadUseCase internal constructor(
    private val repository: PhotoDownloader,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<MediaDownloadUseCase.Param, File>(
    dispatcher
) {

    override suspend fun doExecute(parameters: Param) = repository.downloadOriginal(
        parameters.media.toDownload(false),
        parameters.downloadDir
    )

    data class Param(val media: BaseImage, val downloadDir: File)
}
