/*
 * Loads one of three legal texts on request and exposes them to the UI. loadLegalText picks a use
 * case by type string and runs it in viewModelScope, and ApiResultHandlers.handleResult sends the
 * outcome to a success callback or to onError. Success callbacks write the text into the shared
 * LegalState flow and clear isLoading. Failures are converted to AppError and posted through the
 * result LiveData.
 */
package app.legal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apiresult.ApiResultHandlers
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import usecase.FetchImprintTextUseCase
import usecase.FetchPrivacyPolicyUseCase
import usecase.FetchTermsAndConditionsUseCase

class AcceptDeclarationViewModel(
    private val fetchTermsAndConditionsUseCase: FetchTermsAndConditionsUseCase,
    private val fetchPrivacyPolicyUseCase: FetchPrivacyPolicyUseCase,
    private val fetchImprintTextUseCase: FetchImprintTextUseCase
) : ViewModel() {

    /**
     * Starts from the LegalState defaults, so isLoading is already true before the first load.
     */
    private val state = MutableStateFlow(LegalState())
    private val resultLiveData = MutableLiveData<Event<AppError>>()

    val result: LiveData<Event<AppError>>
        get() = resultLiveData

    val legalState: StateFlow<LegalState>
        get() = state

    /**
     * Type must be "terms", "privacy" or "imprint"; any other value throws
     * IllegalArgumentException after isLoading has been set, and no fetch is started.
     */
    fun loadLegalText(type: String) {
        state.value = state.value.copy(isLoading = true)

        when (type) {
            "terms" -> viewModelScope.launch {
                ApiResultHandlers.handleResult(
                    fetchTermsAndConditionsUseCase.execute(null),
                    ::onTermsTextFetched,
                    ::onError
                )
            }

            "privacy" -> viewModelScope.launch {
                ApiResultHandlers.handleResult(
                    fetchPrivacyPolicyUseCase.execute(null),
                    ::onPolicyTextFetched,
                    ::onError
                )
            }

            "imprint" -> viewModelScope.launch {
                ApiResultHandlers.handleResult(
                    fetchImprintTextUseCase.execute(Unit),
                    ::onImprintTextFetched,
                    ::onError
                )
            }

            else -> throw IllegalArgumentException("Type is not defined")
        }
    }

    private fun onTermsTextFetched(text: String) {
        // Two separate assignments, so collectors may briefly see the new text while isLoading is
        // still true.
        state.value = state.value.copy(termsAndConditionsText = text)
        state.value = state.value.copy(isLoading = false)
    }

    private fun onPolicyTextFetched(text: String) {
        state.value = state.value.copy(privacyPolicyText = text)
        state.value = state.value.copy(isLoading = false)
    }

    private fun onImprintTextFetched(text: String) {
        state.value = state.value.copy(imprintText = text)
        state.value = state.value.copy(isLoading = false)
    }

    private fun onError(error: Throwable) {
        // Leaves isLoading and all texts unchanged; only the LiveData receives a new value.
        resultLiveData.value = Event(error.fromThrowable())
    }
}
