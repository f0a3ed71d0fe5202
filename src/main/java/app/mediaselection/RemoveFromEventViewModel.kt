/*
 * Mirrors album removal for events: the id and selection become a RemoveFromContainerParam, and
 * the event use case runs in viewModelScope, posting into one private holder behind result and
 * messages.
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
import removal.RemoveFromEventUseCase
import kotlinx.coroutines.launch

/**
 * Remove media from event
 */
class RemoveFromEventViewModel(
        private val removeFromEventUseCase: RemoveFromEventUseCase
) : ViewModel() {

    private val mutableResult = MutableLiveData<Resource<RemoveFromContainerParam>>()
    val result: LiveData<Event<RemoveFromContainerParam>> = mutableResult.mapToWrapped()
    val messages: LiveData<Event<AppError>> = mutableResult.errorStates()

    fun removeFromEvent(
            id: String,
            selection: List<BaseImage>
    ) {
        // The event id goes into the param's albumId field, which is the only field that carries
        // it.
        val param = RemoveFromContainerParam(id, selection)
        // Overlapping calls each launch a coroutine, and all of them post into the same holder.
        viewModelScope.launch {
            removeFromEventUseCase(param, mutableResult)
        }
    }
}
