/*
 * Holds the typed new mail and password, checks them locally on submit, and only then runs
 * ChangeEmailUseCase in viewModelScope. Results go out through LiveData: errors as MailError,
 * progress as a Boolean, and a successful change as an Event wrapping the updated User. The
 * current session is read once, at construction.
 */
package de.obberix.myphotos.feature.account.mail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.ChangeEmailUseCase
import app.account2.SessionRepository
import app.event.Event
import result.handle
import account.model.Session
import account.model.User
import emailcheck.isInvalidEmail
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangeMailViewModel(
    sessionRepository: SessionRepository,
    private val changeLoginMail: ChangeEmailUseCase
) : ViewModel() {

    private val loadingState = MutableLiveData<Boolean>()
    private val sessionState = MutableLiveData<Session>()
    private val errorState = MutableLiveData<MailError>()
    private val userState = MutableLiveData<Event<User>>()

    private var inputState = ChangeMailInputState()

    data class ChangeMailInputState(
        val currentMail: String = "",
        val newMail: String = "",
        val password: String = ""
    )

    init {
        sessionState.value = sessionRepository.getCurrentSession()
        // sessionLiveData has only a getter returning sessionState and no backing field, so
        // reading it here, before its declaration, already sees the value set on the line above.
        sessionLiveData.value?.user?.let {
            inputState = inputState.copy(currentMail = it.login)
        }
    }

    val errors: LiveData<MailError>
        get() = errorState
    val sessionLiveData: LiveData<Session>
        get() = sessionState
    val userEvents: LiveData<Event<User>>
        get() = userState
    val loadingLiveData: LiveData<Boolean>
        get() = loadingState

    fun submit() {
        val state = inputState

        // Checks run in order and stop at the first failure, so a bad mail is reported even when
        // the password is also wrong. A 7-character password fails because 7 < MIN_PASSWORD_LENGTH
        // (8).
        when {
            state.newMail.isInvalidEmail() -> {
                errorState.value = MailError.EmailNotValid()
            }

            state.password.isEmpty() || state.password.length < MIN_PASSWORD_LENGTH -> {
                errorState.value = MailError.PasswordNotValid()
            }
            else -> {

                requestMailChange(
                    newMail = inputState.newMail,
                    password = inputState.password
                )
            }
        }
    }

    fun updateNewMail(mail: String) {
        inputState = inputState.copy(newMail = mail)
    }

    fun updatePassword(password: String) {
        inputState = inputState.copy(password = password)
    }

    /**
     * viewModelScope runs on the main dispatcher, so LiveData values can be set directly. Loading
     * is turned on before the suspend call and off again after the result is handled.
     */
    private fun requestMailChange(newMail: String, password: String): Job = viewModelScope.launch {
        val params = ChangeEmailUseCase.Params(
            password = password,
            newMail = newMail
        )
        loadingState.value = true
        // Clears the error shown for a previous attempt
        errorState.value = MailError.LastNameNotValid

        val result = changeLoginMail.execute(params)

        result.handle(
            onSuccess = ::onChangeMailSuccess,
            onError = ::onChangeMailError
        )

        loadingState.value = false
    }

    private fun onChangeMailError(exception: Exception) {
        errorState.value = exception.toMailError()
    }

    private fun onChangeMailSuccess(user: User) {
        userState.value = Event(user)
    }

    private companion object {
        const val MIN_PASSWORD_LENGTH = 8
    }
}
