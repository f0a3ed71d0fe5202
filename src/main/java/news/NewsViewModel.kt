/*
 * Fetches the news list through a use case and publishes it, with the latest error, as state flows
 * for a UI. loadNewsIfNeeded fetches only while nothing has loaded yet, and refreshNews always
 * fetches. Each load clears the error, sets isLoading, runs the fetch in viewModelScope, then
 * clears isLoading. A session listener added at construction resets the loaded flag so the next
 * loadNewsIfNeeded fetches again, and onCleared removes it.
 */
package news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.model.Session
import app.account2.SessionRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.news.News
import result.handle
import app.usecase.FetchAllNewsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NewsViewModel(
    private val fetchAllNewsUseCase: FetchAllNewsUseCase,
    private val sessionRepository: SessionRepository
) : ViewModel() {

    private val _status = MutableStateFlow<AppError>(AppError.Silent)
    val status: StateFlow<AppError>
        get() = _status

    private val _newsState = MutableStateFlow(NewsState())
    val newsState: StateFlow<NewsState>
        get() = _newsState

    /**
     * Set only by a successful fetch, so after a failure loadNewsIfNeeded tries again.
     */
    private var newsLoaded = false

    // A session change marks the loaded news as stale
    private val sessionListener: (Session?) -> Unit = {
        newsLoaded = false
    }

    init {
        sessionRepository.addSessionListener(sessionListener)
    }

    fun loadNewsIfNeeded() {
        if (newsLoaded.not()) {
            loadNews()
        }
    }

    fun refreshNews() {
        loadNews()
    }

    fun showOldNews() {
        _newsState.value = _newsState.value.copy(showOldNews = true)
    }

    private fun loadNews() {
        _status.value = AppError.Silent

        _newsState.value = _newsState.value.copy(isLoading = true)

        viewModelScope.launch {
            val result = fetchAllNewsUseCase.execute(Unit)
            result.handle(
                onSuccess = ::onGetNewsSuccess,
                onError = ::onError
            )
            // Runs after handle returns, so the loading flag is cleared after success and error
            // alike.
            _newsState.value = _newsState.value.copy(isLoading = false)
        }
    }

    private fun onGetNewsSuccess(news: List<News>) {
        _status.value = AppError.Silent

        _newsState.value = _newsState.value.copy(news = news)

        newsLoaded = true
    }

    private fun onError(error: Exception) {
        _status.value = error.fromThrowable()
    }

    override fun onCleared() {
        _newsState.value = NewsState()

        sessionRepository.removeSessionListener(sessionListener)

        super.onCleared()
    }
}
