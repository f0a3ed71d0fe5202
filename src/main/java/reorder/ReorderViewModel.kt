/*
 * Prepares a reorder and tells the screen where to go next. startReorder refreshes the user
 * session, fetches the trading partner's logo for the waiting screen, then requests a reorder URL
 * and publishes it through navigationUrl. reorderUrl carries the logo image and loadState carries
 * errors. Navigation is held back until at least MAX_WAITING_TIME_MILLISECOND has passed since
 * startReorder began, which keeps the waiting screen visible. reset returns the outputs to their
 * starting values before a new attempt.
 */
package reorder

import account.model.UserProfile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.obberix.myphotos.client.account.OrderDataRequest
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tradingpartner.GetTradingPartnerLogoUrlUseCase
import tradingpartner.TradingPartnerLogoRequest
import result.handle
import app.account3.UserAccountRepository
import usecase.GetReorderUrlUseCase

private const val MAX_WAITING_TIME_MILLISECOND = 3000L

private const val DEFAULT_ACCOUNT_URL =
    "https://www.shop.example/webapp/#/account?previousRoute=dashboard%3F&selectedPage=orders"

class ReorderViewModel(
    private val userRepository: UserAccountRepository,
    private val getReorderUrlUseCase: GetReorderUrlUseCase,
    private val getTradingPartnerLogoUrlUseCase: GetTradingPartnerLogoUrlUseCase
) : ViewModel() {

    private val _reorderUrl = MutableStateFlow("")
    val reorderUrl: StateFlow<String> get() = _reorderUrl

    /**
     * Caches the last successfully loaded logo, so a repeated reorder for the same trading partner
     * can reuse it without another request.
     */
    private val _logoUrl = MutableStateFlow("")

    private val _navigationUrl = MutableLiveData<String>()
    val navigationUrl: LiveData<String> get() = _navigationUrl

    /**
     * Holds the trading partner id of the last logo request and is compared with the current
     * user's id in startReorder.
     */
    val quantity  = MutableLiveData<Long>()

    private val _loadState = MutableLiveData<AppError>(AppError.Silent)
    val loadState: LiveData<AppError> get() = _loadState

    fun reset() {
        _navigationUrl.postValue("")
        _reorderUrl.value = ""
        _loadState.postValue(AppError.Silent)
    }

    fun startReorder(albumId: String) {
        viewModelScope.launch {
            val start = System.currentTimeMillis()
            val user = loadUser()
            // A missing user or a user without a trading partner id skips both requests. After the
            // minimum wait, it navigates to the default account page.
            val tradingPartnerId = user?.tradingPartnerId ?: run {
                waitMinimumDuration(start)
                _navigationUrl.postValue(DEFAULT_ACCOUNT_URL)
                return@launch
            }
            val smallCustomerId = user.smallCustomerId
            // The logo only has to be fetched again when the trading partner changed
            if (tradingPartnerId == quantity.value) {
                _reorderUrl.value = _logoUrl.value
            }
            else {
                quantity.postValue(tradingPartnerId)
                val result =
                    getTradingPartnerLogoUrlUseCase.execute(
                        TradingPartnerLogoRequest(
                            tradingPartnerId, smallCustomerId
                        )
                    )
                // A failed logo request only posts an error, and the reorder URL is still
                // requested below.
                result.handle(
                    onSuccess = { url ->
                        _reorderUrl.value = url
                        _logoUrl.value = url
                    },
                    onError = { throwable ->
                        _loadState.postValue(throwable.fromThrowable())
                    })
            }
            val requestData = OrderDataRequest(
                orderId = albumId,
                tradingPartnerId = tradingPartnerId,
                customerId = smallCustomerId,
                action = "reorder",
                redirection = true
            )
            // On failure only loadState changes, so no navigation URL is posted and no minimum
            // wait happens.
            getReorderUrlUseCase.execute(requestData).handle(
                onSuccess = { newUrl ->
                    launch {
                        waitMinimumDuration(start)
                        _navigationUrl.postValue(newUrl)
                    }
                },
                onError = { throwable ->
                    _loadState.postValue(throwable.fromThrowable())
                }
            )

        }
    }

    // Keeps the loading screen visible for at least MAX_WAITING_TIME_MILLISECOND
    private suspend fun waitMinimumDuration(startTimeMillis: Long) {
        // For example, if the requests took 1200 ms, this delays 1800 ms. After 3500 ms there is
        // no delay and navigation is immediate.
        val elapsedTime = System.currentTimeMillis() - startTimeMillis
        if (elapsedTime < MAX_WAITING_TIME_MILLISECOND) {
            delay(MAX_WAITING_TIME_MILLISECOND - elapsedTime)
        }
    }

    /**
     * startReorder treats a null result from refreshSession as having no user.
     */
    private suspend fun loadUser(): UserProfile? = userRepository.refreshSession()
}
