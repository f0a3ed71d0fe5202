/*
 * Holds a profile screen's session state as LiveData, filled from SessionRepository. A listener
 * registered in init republishes the repository's current session whenever it reports a
 * UserProfile, and onCleared unregisters it, so the two stay paired. Each logout path clears the
 * profile, sets the loading event to true and emits a Silent error. Server logout runs in
 * viewModelScope and sends failures through handleFailure, where a 404 also counts as logged out.
 */
package app.res

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.model.Session
import account.model.UserProfile
import app.account2.SessionRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ProfileViewModel(
    private val sessionRepository: SessionRepository
) : ViewModel() {

    private val _profile = MutableLiveData<Session?>()
    val profile: LiveData<Session?> get() = _profile

    private val _isLoading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> get() = _isLoading

    private val _errorEvent = MutableLiveData<Event<AppError>>()
    val errorEvent: LiveData<Event<AppError>> get() = _errorEvent

    /**
     * Uses postValue, which may be called from any thread, unlike the value setter used elsewhere.
     */
    private val sessionObserver: (UserProfile) -> Unit = {
        // Session changed → publish the current session
        _profile.postValue(sessionRepository.currentSession())
    }

    init {
        sessionRepository.addUserListener(sessionObserver)
    }

    // ✨ Centralized error processing
    private fun handleFailure(error: Throwable) {
        if (error is HttpException && error.code() == 404) {
            resetState()  // 404 → allow UI to treat as logged-out
        } else {
            // Any other failure, including non-404 HTTP codes, goes through fromThrowable and is
            // published as an error event.
            _errorEvent.value = Event(error.fromThrowable())
        }
    }

    // ✨ Single source for resetting state (logout)
    private fun resetState() {
        _profile.value = null
        _isLoading.value = Event(true)
        _errorEvent.value = Event(AppError.Silent)
    }

    /**
     * Clears the same state as resetState, then the repository session, without calling
     * sessionRepository.logout().
     */
    fun logout() {
        // Clear UI state
        _profile.value = null
        _isLoading.value = Event(true)
        _errorEvent.value = Event(AppError.Silent)
        // Clear repository
        sessionRepository.clearSession()
    }

    /**
     * Reads the last set value, so a session still pending from postValue is not yet seen here.
     */
    fun hasProfile(): Boolean = profile.value != null

    fun logoutFromServer() {
        viewModelScope.launch {
            try {
                sessionRepository.logout()
                // Reached only when logout returns without throwing, which gives the same UI state
                // as a 404 failure.
                resetState()
            } catch (e: Throwable) {
                handleFailure(e)
            }
        }
    }

    fun refresh() {
        reloadProfile()
    }

    fun reloadProfile() {
        _profile.value = sessionRepository.currentSession()
    }


    override fun onCleared() {
        super.onCleared()
        sessionRepository.removeUserListener(sessionObserver)
    }
}
