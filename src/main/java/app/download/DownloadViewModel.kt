/*
 * Runs media downloads and file copies in viewModelScope and publishes each resulting file as an
 * Event through downloadResultLiveData. downloadForSharing keeps its Job so that cancelDownload
 * and onCleared can stop it. copyFile returns its Job to the caller instead. Both paths end in
 * onFileCopied on success, and errors are only printed.
 */
package app.download

import account.model.BaseImage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.copy.CopyMediaUseCase
import app.event.Event
import app.media.cancelIfActive
import app.usecase2.execute
import app.usecase2.handleResultSuspend
import download.MediaDownloadUseCase
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okio.BufferedSource

class DownloadViewModel(
    private val downloadForSharingUseCase: MediaDownloadUseCase,
    private val copyFileToInternalDirUseCase: CopyMediaUseCase
) : ViewModel() {

    /**
     * Holds only the latest download; a new downloadForSharing call replaces it without cancelling
     * the earlier one.
     */
    private var downloadJob: Job? = null
    private var downloadedFile: File? = null

    private val downloadResult = MutableLiveData<Event<File>>()
    val downloadResultLiveData: LiveData<Event<File>>
        get() = downloadResult

    private fun onFileCopied(file: File) {
        downloadedFile = file
        // Setting value must happen on the main thread, and viewModelScope runs on the main
        // dispatcher by default.
        downloadResult.value = Event(file)
    }

    private fun onError(error: Throwable) {
        error.printStackTrace()
    }

    fun cancelDownload() {
        downloadJob.cancelIfActive()
    }

    override fun onCleared() {
        super.onCleared()
        cancelDownload()
    }

    fun downloadForSharing(media: BaseImage, downloadDir: File) {

        downloadJob = viewModelScope.launch {

            val result = downloadForSharingUseCase.execute(MediaDownloadUseCase.Param(media, downloadDir))

            result.handleResultSuspend(
                onSuccess = this@DownloadViewModel::onFileCopied,
                onError = this@DownloadViewModel::onError
            )
        }
    }

    fun copyFile(media: BaseImage, downloadDir: File, bufferedSource: BufferedSource) = viewModelScope.launch {

        try {
            // A null result from copyMedia delivers nothing and raises no error.
            copyFileToInternalDirUseCase.copyMedia(media, downloadDir, bufferedSource)?.let {
               onFileCopied(it)
            }
        }
        catch (ex: Exception) {
            // The failure is only printed, so observers of downloadResultLiveData get no signal.
            onError(ex)
        }
    }
}
