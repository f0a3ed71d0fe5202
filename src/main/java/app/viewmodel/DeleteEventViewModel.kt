/*
 * Deletes an event's album by handing the mutable LiveData to the remove-items use case, which
 * writes its states there. The result, message and loading properties all derive from it.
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
import app.usecase.RemoveItemsUseCase
import app.usecase2.mapToIsSuccess
import app.usecase2.mapToWrapped
import kotlinx.coroutines.launch

class DeleteEventViewModel(
    private val deleteEventUseCase: RemoveItemsUseCase,
) : ViewModel() {

    private val resultChannel = MutableLiveData<Resource<Album>>()
    val result: LiveData<Event<Album>> = resultChannel.mapToWrapped()
    val message: LiveData<Event<AppError>> = resultChannel.errorStates()
    val loading: LiveData<Boolean> = resultChannel.mapToIsSuccess()

    /**
     * Each call launches a separate coroutine in viewModelScope, which is cancelled when the
     * ViewModel is cleared. Overlapping calls share one LiveData.
     */
    fun delete(album: Album) {
        viewModelScope.launch {
            deleteEventUseCase(album, resultChannel)
        }
    }
}
