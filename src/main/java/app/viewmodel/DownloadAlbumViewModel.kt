/*
 * Starts an album download in the ViewModel's scope and exposes only the error states that the use
 * case writes into the private LiveData.
 */
package app.viewmodel

import account.model.Album
import account.model.Resource
import album.DownloadAlbumUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.errorStates
import app.event.Event
import kotlinx.coroutines.launch

class DownloadAlbumViewModel(
    private val downloadAlbumUseCase: DownloadAlbumUseCase,
) : ViewModel() {

    private val resultChannel = MutableLiveData<Resource<Album>>()
    val message: LiveData<Event<AppError>> = resultChannel.errorStates()

    /**
     * Each call launches a new coroutine, which is cancelled with viewModelScope when the
     * ViewModel is cleared.
     */
    fun download(album: Album) {
        viewModelScope.launch {
            downloadAlbumUseCase(album, resultChannel)
        }
    }
}
