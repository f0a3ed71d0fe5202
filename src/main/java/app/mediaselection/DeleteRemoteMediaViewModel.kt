/*
 * Runs remote deletion of the selected media through the use case and exposes the outcome as two
 * streams derived from one private Resource holder.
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
import deletion.DeleteRemoteMediaUseCase
import kotlinx.coroutines.launch

class DeleteRemoteMediaViewModel(
        private val deleteRemoteMediaUseCase: DeleteRemoteMediaUseCase)
    : ViewModel() {

    /**
     * Only the use case writes here, since it is handed this holder directly; result and messages
     * both derive from it, so every posted state feeds both.
     */
    private val mutableResult = MutableLiveData<Resource<List<BaseImage>>>()
    val result: LiveData<Event<List<BaseImage>>> = mutableResult.mapToWrapped()
    val messages: LiveData<Event<AppError>> = mutableResult.errorStates()

    fun deleteRemoteMedia(
            selection: List<BaseImage>
    ) {
        viewModelScope.launch {
            deleteRemoteMediaUseCase(selection, mutableResult)
        }
    }
}
