package app.analytics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScreenStateViewModel : ViewModel() {

    private val _stateLiveData = MutableLiveData<ScreenState>()
    val stateLiveData: LiveData<ScreenState> get() = _stateLiveData

    /**
     * Falls back to a state with empty category and type when nothing has been posted yet, so
     * callers never see null.
     */
    val currentState: ScreenState
        get() = _stateLiveData.value ?: ScreenState("", "")


    /**
     * Updates the state only if it has changed.
     *
     * @param state The new state to update.
     */
    fun updateStateIfChanged(state: ScreenState) {
        if (state != stateLiveData.value) {
            postState(state)
        }
    }

    /**
     * Updates the state only if the category has changed.
     *
     * @param state The new state to update.
     */
    fun updateStateIfCategoryChanged(state: ScreenState) {
        if (state.category != _stateLiveData.value?.category) {
            postState(state)
        }
    }

    fun updateStateType(type: String) {
        // Does nothing until some state has been posted, because there is no current state to
        // copy.
        _stateLiveData.value?.copy(type = type)?.let { postState(it) }
    }

    private fun postState(newState: ScreenState) {
        // Sets the value synchronously, so this must run on the main thread and observers see it
        // at once.
        _stateLiveData.value = newState
    }
}
