/*
 * Deletes an album by handing the mutable LiveData to the sync use case, which writes its states
 * there. The result, message and loading properties are all derived from that single source.
 */
package app.viewmodel

import account.model.Album
import account.model.Resource
import album.usecase.AlbumSyncUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.errorStates
import app.event.Event
import app.usecase2.mapToIsSuccess
import app.usecase2.mapToWrapped
import kotlinx.coroutines.launch

class DeleteAlbumViewModel(
    private val deleteAlbumUseCase: AlbumSyncUseCase,
) : ViewModel() {

    private val resultChannel = MutableLiveData<Resource<Album>>()
    val result: LiveData<Event<Album>> = resultChannel.mapToWrapped()
    val message: LiveData<Event<AppError>> = resultChannel.errorStates()
    val loading: LiveData<Boolean> = resultChannel.mapToIsSuccess()

    /**
     * Each call starts a new coroutine tied to the ViewModel's scope. Repeated calls run
     * concurrently and write into the same LiveData.
     */
    fun delete(album: Album) {
        viewModelScope.launch {
            deleteAlbumUseCase(album, resultChannel)
        }
    }
}
