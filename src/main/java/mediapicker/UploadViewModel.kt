/*
 * Uploads a single captured file to an optional container and reports the outcome through two
 * LiveData event streams that the dialog observes. setPath must be called before upload; with no
 * path, upload posts an error instead of starting a transfer.
 */
package mediapicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import app.media.toFileUri
import app.transfer.UploadRequest
import app.upload.UploadMediaTask
import app.usecase2.execute
import app.usecase2.handleResult
import app.util.getMd5 as md5OfFile
import de.obberix.myphotos.data.ContainerId
import java.io.File
import kotlinx.coroutines.launch
import transfer.TransferParam

class UploadViewModel(private val uploadUseCase: UploadMediaTask) : ViewModel() {
    private val resultEvents: MutableLiveData<Event<AppError>> = MutableLiveData()
    val result: LiveData<Event<AppError>> get() = resultEvents

    private val completedEvents: MutableLiveData<Event<Unit>> = MutableLiveData()
    val completed: LiveData<Event<Unit>> get() = completedEvents

    /**
     * postValue is used because these run from the upload coroutine's result callbacks.
     */
    private fun onCompleted() = completedEvents.postValue(Event(Unit))
    private fun onErrorAction(error: Throwable) = resultEvents.postValue(Event(error.fromThrowable()))
    private fun postMissingPathError() = onErrorAction(IllegalStateException("currentPath should be set but was null"))

    private var currentPath: String? = null

    fun setPath(path: String?) {
        currentPath = path
    }

    /**
     * The request carries the file's URI, MD5, name and size, and its last-modified time serves as
     * the date hint. The coroutine runs in viewModelScope, so clearing the view model cancels it.
     * handleResult routes success to completed and failure to result.
     */
    fun upload(containerId: ContainerId?) {
        currentPath?.also { currentPath ->
            val file = File(currentPath)
            val uriPath = currentPath.toFileUri()
            val hash = file.md5OfFile()!!
            val request = UploadRequest.DirectUpload(
                path = uriPath,
                md5Hash = hash,
                filename = file.name,
                filesize = file.length()
            )
            val dateHint = file.lastModified()
            val param = TransferParam(relationData = request, dateHint = dateHint, isAutoUpload = false, deleteAfterUpload = true, containerId = containerId)
            viewModelScope.launch {
                val resourceResult = uploadUseCase.execute(listOf(param))
                resourceResult.handleResult(::onCompleted, ::onErrorAction)
            }
        } ?: postMissingPathError()
    }
}
