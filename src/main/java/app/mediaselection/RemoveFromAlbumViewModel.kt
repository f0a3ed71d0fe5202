/*
 * Packs an id and selection into a RemoveFromContainerParam and runs the removal use case in
 * viewModelScope; the use case posts into a private Resource holder that both result and messages
 * derive from.
 */
package app.mediaselection

import account.model.BaseImage
import account.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.errorStates
import app.event.Event
import app.usecase2.mapToWrapped
import removal.RemoveFromAlbumUseCase
import kotlinx.coroutines.launch

/**
 * Remove media from album
 */
class RemoveFromAlbumViewModel(
        private val removeFromAlbumUseCase: RemoveFromAlbumUseCase) : ViewModel() {

    private val mutableResult = MutableLiveData<Resource<RemoveFromContainerParam>>()
    val result: LiveData<Event<RemoveFromContainerParam>> = mutableResult.mapToWrapped()
    val messages: LiveData<Event<AppError>> = mutableResult.errorStates()

    fun removeFromAlbum(
            id: String,
            selection: List<BaseImage>
    ) {
        val param = RemoveFromContainerParam(id, selection)
        // Every call starts its own coroutine, all sharing mutableResult, so overlapping removals
        // post into the same holder; pending work is cancelled when the view model is cleared.
        viewModelScope.launch {
            removeFromAlbumUseCase(param, mutableResult)
        }
    }
}
