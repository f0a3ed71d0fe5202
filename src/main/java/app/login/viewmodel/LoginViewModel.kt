/*
 * Runs an email-confirmation login in viewModelScope and reports the outcome on two separate
 * LiveData streams: a success event holding true, or a failure event holding an AppError converted
 * from the caught exception.
 */
package app.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account3.UserAccountRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel(private val userRepository: UserAccountRepository) : ViewModel() {

    // Failure events
    private val _loginResult = MutableLiveData<Event<AppError>>()
    val loginResult: LiveData<Event<AppError>> get() = _loginResult

    private val _loginSuccess = MutableLiveData<Event<Boolean>>()
    val loginSuccess: LiveData<Event<Boolean>> get() = _loginSuccess

    /**
     * Returns the launched Job so callers can await or cancel it; postSuccess runs only if
     * confirmEmailAddress returns without throwing.
     */
    fun login(login: String, token: String): Job = viewModelScope.launch {

        try {
            userRepository.confirmEmailAddress(login, token)
            postSuccess()

        } catch (exception: Exception) {
            postFailure(exception)
        }
    }

    private fun postFailure(error: Throwable) {
        // Assigning value directly works here because viewModelScope runs on the main thread.
        _loginResult.value = Event(error.fromThrowable())
    }

    private fun postSuccess() {
        _loginSuccess.value = Event(true)
    }
}
