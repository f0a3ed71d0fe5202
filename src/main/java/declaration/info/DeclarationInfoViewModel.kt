/*
 * Loads the terms or privacy text for a locale and exposes it as InfoState for the screen.
 * loadDeclarationText sets isLoading and then launches the matching use case in viewModelScope. On
 * success, the result handler fills one text field and clears isLoading. On failure, an AppError
 * is posted to errorEvent and isLoading is also cleared. Each type has its own text field, so both
 * texts can be held at once.
 */
package declaration.info

import usecase.FetchPrivacyPolicyUseCase
import usecase.FetchTermsAndConditionsUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.usecase2.handleResultSuspend
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Locale

class DeclarationInfoViewModel(
    private val fetchTermsAndConditionsUseCase: FetchTermsAndConditionsUseCase,
    private val fetchPrivacyPolicyUseCase: FetchPrivacyPolicyUseCase
) : ViewModel() {

    private val infoState = MutableStateFlow(InfoState())
    /**
     * Receives the AppError mapped from a failed fetch, via postValue.
     */
    private val errorEvent = MutableLiveData<AppError>()

    /**
     * Exposed read-only, so only this view model changes the state.
     */
    fun getInfoState(): StateFlow<InfoState> = infoState

    fun loadDeclarationText(type: String, locale: Locale) {
        // Set before launching, so the screen shows loading until a result handler clears it.
        infoState.value = this.infoState.value.copy(isLoading = true)
        when (type) {
            "terms" -> {
                viewModelScope.launch {
                    fetchTermsAndConditionsUseCase.execute(locale).handleResultSuspend(
                        ::onTermsTextFetched,
                        ::onError
                    )
                }
            }

            "privacy" -> {
                viewModelScope.launch {
                    fetchPrivacyPolicyUseCase.execute(locale).handleResultSuspend(
                        ::onPolicyTextFetched,
                        ::onError
                    )
                }
            }

            else -> {
                // Thrown synchronously to the caller, and no coroutine is launched for an unknown
                // type.
                throw IllegalArgumentException("Type is not defined")
            }
        }
    }

    private fun onTermsTextFetched(text: String) {
        // These are two separate assignments, so a collector may briefly see the new text while
        // isLoading is still true.
        infoState.value = this.infoState.value.copy(termsAndConditionsText = text)
        infoState.value = this.infoState.value.copy(isLoading = false)
    }

    private fun onPolicyTextFetched(text: String) {
        infoState.value = this.infoState.value.copy(privacyPolicyText = text)
        infoState.value = this.infoState.value.copy(isLoading = false)
    }

    /**
     * Errors go only to errorEvent; isLoading is reset here, so a failed fetch does not leave the
     * screen in its loading state.
     */
    private fun onError(error: Throwable) {
        errorEvent.postValue(error.fromThrowable())
        infoState.value = this.infoState.value.copy(isLoading = false)
    }

}
