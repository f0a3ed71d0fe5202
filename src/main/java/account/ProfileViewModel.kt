/*
 * Loads the account's storage stats from the user repository in the view model's coroutine scope
 * and exposes them as read-only LiveData. Any failure is converted to an AppError and published
 * wrapped in an Event on errorEvent instead.
 */
package account

import account.model.StorageStats
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account3.UserAccountRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val userRepository: UserAccountRepository
) : ViewModel() {

    private val profileState = MutableLiveData<StorageStats>()
    private val resultState = MutableLiveData<Event<AppError>>()

    val errorEvent: LiveData<Event<AppError>>
        get() = resultState

    val profile: LiveData<StorageStats>
        get() = profileState

    /**
     * Each call starts a new coroutine, so overlapping calls can finish in any order and the last
     * one to finish sets the value.
     */
    fun loadProfile() {
        viewModelScope.launch {
            try {
                profileState.value = userRepository.getStorageStats()
            } catch (error: Throwable) {
                // On failure, profile keeps whatever value it held before.
                resultState.value = Event(error.fromThrowable())
            }
        }
    }
}
