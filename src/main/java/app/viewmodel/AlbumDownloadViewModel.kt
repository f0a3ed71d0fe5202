/*
 * Runs an album download on the view model's coroutine scope and exposes error events, derived
 * from the download's Resource stream, as eventState.
 */
package app.viewmodel

import account.model.Album
import account.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.errorStates
import app.event.Event
import album.EventDownloadUseCase as DownloadEventUseCase
import kotlinx.coroutines.launch

class AlbumDownloadViewModel(
    private val downloadEventUseCase: DownloadEventUseCase
) : ViewModel() {
    private val downloadEvents = MutableLiveData<Resource<Album>>()

    val eventState: LiveData<Event<AppError>> = downloadEvents.errorStates()

    fun download(album: Album) {
        viewModelScope.launch {
            // The use case receives the same MutableLiveData that eventState is derived from, and
            // the job is cancelled along with viewModelScope.
            downloadEventUseCase(album, downloadEvents)
        }
    }
}
