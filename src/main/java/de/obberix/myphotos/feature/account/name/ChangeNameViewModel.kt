/*
 * Holds the salutation and names being edited for the current session's user and reports progress
 * to observers through LiveData. Init reads the session once, seeds the salutation from the user
 * and, if a locale can be derived, loads salutation texts. Setters only update inputState; submit
 * validates it, then saves a copied user in viewModelScope, emitting loading, result and close
 * events.
 */
package de.obberix.myphotos.feature.account.name

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.model.Session
import app.account2.SessionRepository
import app.account3.UserAccountRepository
import app.event.Event
import localization.LocaleMapper
import kotlinx.coroutines.launch
import java.util.Locale
import textresources.TextResourceRepository

/**
 * sessionRepository is not kept as a property; it is read only in init, so _account holds that
 * first session for the view model's life.
 */
class ChangeNameViewModel(
    private val textResourceRepository: TextResourceRepository,
    private val userRepository: UserAccountRepository,
    sessionRepository: SessionRepository
) : ViewModel() {
    private val _loading = MutableLiveData<Boolean>()
    private val _account = MutableLiveData<Session>()
    private val _nameResult = MutableLiveData<ChangeNameEvent>()
    private val _salutations = MutableLiveData<Map<String, String>>()
    private val _closeEvent = MutableLiveData<Event<Boolean>>()
    /**
     * A plain var rather than LiveData, so observers never see input; each setter swaps in a copy,
     * and submit reads the latest snapshot.
     */
    private var inputState = ChangeNameInputState()

    data class ChangeNameInputState(
        val salutation: String = "",
        val firstName: String = "",
        val lastName: String = ""
    )

    init {
        _account.value = sessionRepository.getCurrentSession()
        _account.value?.user?.let { user ->
            // The stored salutation stays unless another one is picked.
            inputState = inputState.copy(salutation = user.salutation)
            // Without a session user or a mapped locale, salutations never load, so
            // selectSalutation does nothing and the stored salutation is kept.
            LocaleMapper.toLocale(user)?.let {
                loadSalutations(it)
            }
        }
    }

    fun submit() {
        // Checks run in order, so with both names empty only FirstNameEmpty is reported; an empty
        // salutation or a name of only spaces passes.
        when {
            inputState.firstName.isEmpty() -> _nameResult.value = ChangeNameEvent.FirstNameEmpty()
            inputState.lastName.isEmpty() -> _nameResult.value = ChangeNameEvent.LastNameEmpty()
            else -> saveName(inputState.salutation, inputState.firstName, inputState.lastName)
        }
    }

    fun setFirstName(firstName: String) {
        inputState = inputState.copy(firstName = firstName)
    }

    fun setLastName(lastName: String) {
        inputState = inputState.copy(lastName = lastName)
    }

    fun selectSalutation(position: Int) {
        // Position indexes the map's keys in iteration order, and the key, not its display value,
        // becomes the salutation; before loading, this is a no-op.
        val salutations = getSalutations().value?.keys?.toList()
        salutations?.get(position)?.let {
            updateSalutation(it)
        }
    }

    private fun saveName(salutation: String, firstName: String, lastName: String) {
        // With no current user, nothing is saved and no event is emitted.
        getAccount().value?.user?.let { user ->
            user.copy(salutation = salutation, firstName = firstName, lastName = lastName).let { updatedUser ->
                viewModelScope.launch {
                    try {
                        showLoadingAndSuccess()
                        userRepository.updateUser(updatedUser)
                        // On failure this line and emitCloseEvent are skipped; the catch clears
                        // loading and overwrites the early success result with an error.
                        hideLoading()
                        emitCloseEvent()
                    } catch (throwable: Exception) {
                        hideLoading()
                        postError(throwable)
                    }
                }
            }
        }
    }

    private fun loadSalutations(locale: Locale) {
        viewModelScope.launch {
            try {
                // A failed load reports through the same result LiveData used for name errors, and
                // the salutation map stays unset.
                _salutations.value = textResourceRepository.loadSalutations(locale)
            } catch (throwable: Throwable) {
                _nameResult.value = throwable.toGenericOnlineError()
            }
        }
    }

    private fun postError(error: Throwable) {
        _nameResult.value = error.toGenericOnlineError()
    }

    private fun hideLoading() {
        _loading.value = false
    }

    // The success event is emitted as soon as the update starts.
    private fun showLoadingAndSuccess() {
        _loading.value = true
        _nameResult.value = ChangeNameEvent.ChangeNameSuccess
    }

    private fun emitCloseEvent() {
        _closeEvent.value = Event(true)
    }

    private fun updateSalutation(salutation: String) {
        inputState = inputState.copy(salutation = salutation)
    }

    fun getNameResult(): LiveData<ChangeNameEvent> {
        return _nameResult
    }

    fun getSalutations(): LiveData<Map<String, String>> {
        return _salutations
    }

    fun getAccount(): LiveData<Session> {
        return _account
    }

    fun getCloseEvent(): LiveData<Event<Boolean>> {
        return _closeEvent
    }

    fun getLoading(): LiveData<Boolean> {
        return _loading
    }
}
