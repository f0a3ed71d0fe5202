/*
 * Drives a login screen by holding email, password and security-code input in LiveData, checking
 * them locally, then calling the session or account repository in viewModelScope coroutines.
 * Progress, errors, email-check results and a post-login event are published as LiveData for the
 * UI to observe. Each input setter clears the current error. When the server refuses a login over
 * unaccepted terms or privacy policy, the locale and version it names are kept in public fields,
 * so a later login(withVersion = ...) can send the versions back. A listener registered at
 * construction mirrors whether the repository holds a session.
 */
package app.login

import android.util.Patterns
import app.account2.SessionRepository
import app.account3.UserAccountRepository
import app.auth.errors.LoginFailure
import app.auth.errors.toLoginFailure
import app.event.Event
import app.user.UserUpdateTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class LoginViewModel(
    private val sessionRepository: SessionRepository,
    private val userRepository: UserAccountRepository,
    private val resendConfirmEmailUseCase: UserUpdateTask
) : ViewModel() {

    /**
     * serverLocale and serverVersion are filled from TermsNotAccepted, clientLocale and
     * clientVersion from PrivacyNotAccepted. updateEmail clears all four, and only the two
     * versions are ever sent with a login.
     */
    var serverLocale: String? = null
    var serverVersion: Int? = null
    var clientLocale: String? = null
    var clientVersion: Int? = null

    private val _resendEvent = MutableLiveData<Event<Unit>>()
    val resendEvent: LiveData<Event<Unit>> = _resendEvent

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _loginError = MutableLiveData<LoginFailure?>()
    val loginError: LiveData<LoginFailure?> = _loginError

    private val _emailInput = MutableLiveData<String?>()
    val emailInput: LiveData<String?> = _emailInput
    private fun onEmail(email: String) {
        _emailInput.value = email
    }

    private val _passwordInput = MutableLiveData<String?>()
    private val passwordInput: LiveData<String?> = _passwordInput
    private fun onPassword(password: String) {
        _passwordInput.value = password
    }

    private val _securityCodeInput = MutableLiveData<String?>()
    val securityCodeInput: LiveData<String?> = _securityCodeInput
    private fun onSecurityCode(securityCode: String) {
        _securityCodeInput.value = securityCode
    }

    private val _emailCheckResult = MutableLiveData<Event<Boolean>>()
    val emailCheckResult: LiveData<Event<Boolean>> = _emailCheckResult

    /**
     * postValue accepts updates from any thread. The value is true whenever the repository reports
     * a non-null session.
     */
    private val _hasSession = MutableLiveData(false)
    val sessionActive: LiveData<Boolean> = _hasSession

    /**
     * Only the first onInitialEmail call fills the email field; every later call is ignored.
     */
    private var isFirstEmail = true

    init {
        sessionRepository.addSessionListener { session ->
            _hasSession.postValue(session != null)
        }
    }

    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isValidPassword(password: String): Boolean {
        // Five or more characters pass, so "abcde" is accepted and "abcd" is rejected.
        return password.length > 4
    }

    // Keeps the locale and version of the terms or privacy policy the server asks to accept
    private fun parseLoginError(e: LoginFailure?) {
        // The failure's additional string is parsed as JSON, and its "locale" string and "version"
        // int are read. For example, {"locale":"en","version":3} on TermsNotAccepted sets
        // serverLocale to "en" and serverVersion to 3. A null additional leaves the fields as they
        // were. Bad JSON or a missing key throws JSONException, which loginWithCredentials
        // catches.
        when (e) {
            is LoginFailure.TermsNotAccepted, is LoginFailure.PrivacyNotAccepted -> {
                (if (e is LoginFailure.TermsNotAccepted) e.additional else (e as LoginFailure.PrivacyNotAccepted).additional)
                    ?.let { JSONObject(it) }
                    ?.let {
                        JSONObject(it.toString()).run {
                            getString("locale") to getInt("version")
                        }
                    }
            }

            else -> null
        }?.let {
            when (e) {
                is LoginFailure.TermsNotAccepted -> {
                    serverLocale = it.first
                    serverVersion = it.second
                }

                is LoginFailure.PrivacyNotAccepted -> {
                    clientLocale = it.first
                    clientVersion = it.second
                }

                else -> {}
            }
        }
    }

    /**
     * Success emits Event(true). Failure only sets the mapped error, so no false result is ever
     * emitted.
     */
    private fun checkEmailExists(email: String) {
        viewModelScope.launch {
            try {
                _loading.value = true
                _loginError.value = LoginFailure.None
                userRepository.requestLoginEmail(email)
                _loading.value = false
                _emailCheckResult.value = Event(true)
            }
            catch (e: Exception) {
                _loginError.value = e.toLoginFailure()
                _loading.value = false
            }
        }
    }

    /**
     * Clearing the versions means a new email starts without consent versions from the previous
     * attempt.
     */
    fun updateEmail(s: String) {
        onEmail(s)
        _loginError.value = LoginFailure.None
        serverLocale = null
        serverVersion = null
        clientLocale = null
        clientVersion = null
    }

    fun updatePassword(s: String) {
        onPassword(s)
        _loginError.value = LoginFailure.None
    }

    fun updateSecurityCode(s: String) {
        onSecurityCode(s)
        _loginError.value = LoginFailure.None
    }

    /**
     * A null code reports TwoFAInvalidCode without calling login. Otherwise login runs without
     * withVersion, so no versions are sent.
     */
    fun verifySecurityCode() {
        securityCodeInput.value
            ?.let { login(it) }
            ?: run {
                _loginError.value = LoginFailure.TwoFAInvalidCode()
            }
    }

    fun login(
        securityCode: String? = null,
        withVersion: Boolean? = null
    ) {
        // Null inputs are treated as empty and fail these checks, so the branches below only run
        // with a non-null email and password.
        if (!isValidEmail(emailInput.value ?: "")) {
            _loginError.value = LoginFailure.MailInvalid()
        }
        else if (!isValidPassword(passwordInput.value ?: "")) {
            _loginError.value = LoginFailure.PasswordInvalid()
        }
        else if (withVersion != null) {
            loginWithCredentials(
                emailInput.value ?:"",
                passwordInput.value ?:"",
                securityCode,
                serverVersion,
                clientVersion
            )
        }
        else {
            loginWithCredentials(
                emailInput.value ?:"",
                passwordInput.value ?:"",
                securityCode)
        }
    }

    /**
     * A null or malformed email sets MailInvalid; a valid one starts the server check.
     */
    fun checkEmail() {
        emailInput.value
            ?.takeIf { isValidEmail(it) }
            ?.let { checkEmailExists(it) }
            ?: run {_loginError.value = LoginFailure.MailInvalid()}
    }

    fun loginWithCredentials(
        email: String,
        password: String,
        securityCode: String? = null,
        serverVersion: Int? = null,
        clientVersion: Int? = null
    ) {
        // This returns while loading is true, which includes a running checkEmailExists. Because
        // every path resets loading to false, a repeated tap during a request does nothing.
        if (loading.value != false) return
        viewModelScope.launch {
            try {
                _loading.value = true
                _loginError.value = LoginFailure.None
                sessionRepository.login(email, password, securityCode, serverVersion, clientVersion)
                _loading.value = false
                // Success does not set the session flag here; that flag changes through the
                // session listener.
                _resendEvent.value = Event(Unit)
            } catch (e: Throwable) {
                val error = e.toLoginFailure()
                // A JSONException from parsing is swallowed, so the error is still published and
                // loading still ends.
                try {
                    parseLoginError(error)
                } catch (je: JSONException) {
                }
                _loginError.value = error
                _loading.value = false
            }
        }
    }

    fun resendConfirmEmail(email: String) {
        viewModelScope.launch {
            // No loading or error state is updated for this request.
            resendConfirmEmailUseCase.execute(email)
        }
    }

    fun resetLoginError(){
        _loginError.value = LoginFailure.None
    }

    fun onInitialEmail(email: String) {
        if (isFirstEmail) {
                onEmail(email)
        }
        isFirstEmail = false
    }
}
