/*
 * Loads storage data through the account overview use case and exposes it as state flows, together
 * with loading and error status. loadStorage runs the use case in viewModelScope and swaps in its
 * data on success, or maps a thrown error to an AppError. setShowOrders changes a single flag.
 */
package account.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.model.Resource
import app.account.AccountOverviewUseCase
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StorageViewModel(
    private val getStorageStateDataUseCase: AccountOverviewUseCase
) : ViewModel() {
    private val state = MutableStateFlow(StorageState())
    val stateFlow: StateFlow<StorageState> = state

    private var loaded = false
    private val loading = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loading
    private val status = MutableStateFlow<AppError>(AppError.Silent)
    val statusFlow: StateFlow<AppError> = status

    fun loadStorage() {
        // Set only after the use case returns without throwing, so after a failure a later call
        // tries again.
        if (loaded) return
        viewModelScope.launch {
            try {
                loading.value = true
                // Clears any earlier error before the new attempt.
                status.value = AppError.Silent
                when (val result = getStorageStateDataUseCase(Unit)) {
                    is Resource.Success -> state.value = result.data
                    else -> Unit
                }
                loaded = true
                loading.value = false
            } catch (e: Throwable) {
                status.value = e.fromThrowable()
                loading.value = false
            }

        }
    }

    fun setShowOrders(showOrders: Boolean) {
        // copy keeps every other field, so only the orders flag changes.
        state.value = state.value.copy(showOrders = showOrders)
    }
}
