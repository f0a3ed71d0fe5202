/*
 * Runs the password change. submit checks the new password's length locally and otherwise runs the
 * use case in viewModelScope, publishing a loading flag, the current error and a one-shot success
 * Event as LiveData. The minimum length comes from the MinPasswordLengthViewModel, which is bound
 * to this view model's scope at construction.
 */
package de.obberix.myphotos.feature.account.password

import account.model.Session
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.ChangePasswordUseCase
import app.account.policy.PasswordPolicyFetcher
import app.account2.SessionRepository
import app.event.Event
import kotlinx.coroutines.launch
import password.MinPasswordLengthViewModel
import result.handle

/**
 * Changes the password: the new one is checked against the minimum length of the server's password
 * policy that [minPasswordLengthViewModel] fetches first, and only a long enough one is sent with
 * the current password.
 */
class ChangePasswordViewModel(
    sessionRepository: SessionRepository,
    passwordRepository: PasswordPolicyFetcher,
    private val changePassword: ChangePasswordUseCase,
    private val minPasswordLengthViewModel: MinPasswordLengthViewModel,
) : ViewModel() {

    /**
     * A getter rather than a stored value, so each check and each error uses the minimum the
     * helper holds at that moment.
     */
    private val minPasswordLength: Int
        get() = minPasswordLengthViewModel.minPasswordLength
    private val errorState = MutableLiveData<PasswordError?>()
    private val loadingState = MutableLiveData(false)
    private val changedState = MutableLiveData<Event<Unit>>()

    val session: Session? = sessionRepository.getCurrentSession()
    val errors: LiveData<PasswordError?> get() = errorState
    val loadingLiveData: LiveData<Boolean> get() = loadingState
    val passwordChanged: LiveData<Event<Unit>> get() = changedState

    init {
        minPasswordLengthViewModel.bindScope(viewModelScope)
    }

    fun submit(currentPassword: String, newPassword: String) {
        // Example: with a minimum of 8, a 7-character new password sets TooShortPassword(8);
        // nothing is sent and loading is not set.
        if (newPassword.length < minPasswordLength) {
            errorState.value = PasswordError.TooShortPassword(minPasswordLength)
            return
        }
        viewModelScope.launch {
            loadingState.value = true
            // The old error is cleared before the call, so no stale message shows while loading.
            errorState.value = null
            changePassword.execute(ChangePasswordUseCase.Params(currentPassword, newPassword)).handle(
                onSuccess = { changedState.value = Event(Unit) },
                onError = { errorState.value = it.toPasswordError(minPasswordLength) }
            )
            // Set after handle has run either callback, so the button comes back whether the
            // change succeeded or failed.
            loadingState.value = false
        }
    }
}
