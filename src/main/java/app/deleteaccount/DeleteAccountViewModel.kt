/*
 * Drives the account-deletion screen by keeping one DeleteAccountState in a MutableStateFlow and
 * replacing it with copies. deleteAccount stores the password, sets loading, runs the use case in
 * viewModelScope and turns the result into a new state. Failures go through handleError. It sends
 * HTTP 400 responses to handleHttpError, which tells a wrong password, a required second factor
 * and a wrong second factor apart. A 404 is treated like success. Each success or error path
 * clears loading.
 */
package app.deleteaccount

import account.model.Resource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.DeleteAccountUseCase
import app.auth.errors.fromThrowable
import app.usecase2.execute
import de.obberix.myphotos.client.error.toErrorResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class DeleteAccountViewModel(
    private val deleteAccountUseCase: DeleteAccountUseCase
) : ViewModel() {

    /**
     * Only this class writes the state; observers get it read-only through uiState.
     */
    private val state = MutableStateFlow(DeleteAccountState())
    val uiState: StateFlow<DeleteAccountState>
        get() = state

    fun onNextClicked() {
        state.value = uiState.value.copy(clickedNext = true)
    }

    /**
     * secondFactor goes to the use case as given, null included.
     */
    fun deleteAccount(password: String, secondFactor:String?) {
        viewModelScope.launch {

            // Set before the suspending call, so loading is true for the whole request.
            state.value = uiState.value.copy(
                password = password,
                loading = true
            )

            val result = deleteAccountUseCase.execute(
                DeleteAccountUseCase.DeleteAccountParam(password, secondFactor)
            )

            when(result) {

                is Resource.Success -> {
                    state.value = uiState.value.copy(
                        loading = false,
                        deleteAccountDone = true
                    )
                }
                is Resource.Error -> handleError(exception = result.exception)
                // A Loading result leaves the state unchanged, so loading stays true.
                Resource.Loading -> Unit
            }
        }
    }

    private fun handleError(exception: Throwable) {

        // Only a 400 response has its body's error code inspected; any other exception becomes a
        // generic error through fromThrowable.
        if (exception is HttpException && exception.code() == 400)
            handleHttpError(exception)
        else if (exception is HttpException && exception.code() == 404) {
            // A 404 response counts as a completed deletion
            state.value = uiState.value.copy(loading = false, deleteAccountDone = true)
        }
        else
            state.value = state.value.copy(loading = false, error = exception.fromThrowable())
    }

    private fun handleHttpError(exception: HttpException) {

        // If no error response can be read, code is null and the else branch reports a generic
        // error.
        val errorResponse = exception.toErrorResponse()
        val code = errorResponse?.code

        state.value = when(code) {
            _ERROR_WRONG_PASSWORD -> uiState.value.copy(
                loading = false,
                wrongPassword = true
            )
            // Clears wrongPassword from an earlier attempt while switching the screen to the
            // second-factor request.
            _ERROR_SECOND_FACTOR_REQUIRED -> uiState.value.copy(
                loading = false,
                wrongPassword = false,
                showSecondFactor = true
            )
            _ERROR_WRONG_SECOND_FACTOR -> uiState.value.copy(
                loading = false,
                wrongSecondFactor = true
            )
            else -> state.value.copy(loading = false, error = exception.fromThrowable())
        }
    }

    /**
     * Server error codes compared with errorResponse.code in handleHttpError.
     */
    companion object {
        private const val _ERROR_WRONG_PASSWORD = 101
        private const val _ERROR_SECOND_FACTOR_REQUIRED = 125
        private const val _ERROR_WRONG_SECOND_FACTOR = 126
    }
}
