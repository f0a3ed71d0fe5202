/*
 * Returns a local File for an Image, reusing a file with the same name found under the download
 * directory before falling back to PhotoDownloader.downloadPreview.
 */
package download

import account.model.Image
import app.download.PhotoDownloader
import app.transfer.toDownload
import app.usecase2.LiveDataUseCase
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Download use case for [Image]s, such as the photos of the day.
 */
class PhotoOfTheDayDownloadUseCase internal constructor(
    private val repository: PhotoDownloader,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<PhotoOfTheDayDownloadUseCase.PhotosOfTheDayDownloadParam, File>(
    dispatcher
) {


    override suspend fun doExecute(parameters: PhotosOfTheDayDownloadParam): File {
        var existingFile = File("")
        var fileAlreadyThere = false
        // walk() visits downloadDir and every nested folder and compares names only, so a match in
        // any subfolder counts. With several matches, the last one visited wins.
        parameters.downloadDir.walk().forEach {
            if (it.name == parameters.image.filename) {
                fileAlreadyThere = true
                existingFile = it
            }
        }
        if (fileAlreadyThere) {
            return existingFile
        }
        val download = parameters.image.toDownload(false)
        val result = repository.downloadPreview(download, parameters.downloadDir)
        return result
    }

    data class PhotosOfTheDayDownloadParam(val image: Image, val downloadDir: File)
}
