/*
 * Drives a search screen: typed queries of three or more characters start a suggestion lookup and
 * a search, and their Resource results are folded into one SearchState held in _uiState.
 * Suggestions, searches and the initial search history all run through launchSearchJob and share
 * the suggestionJob slot, so each new one cancels the one before. Media edits patch the current
 * result list in place, and product and project lookups set navigationTarget. Loading flags and
 * error events of the injected album and event view models are merged into _uiState as sources
 * registered at construction.
 */
package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.Event
import app.event.observeEvent as addEventSource
import app.media.cancelIfActive
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import orderedproducts.OrderedProductMapper
import app.usecase2.handleResultSuspend
import app.search.usecase.GetSearchHistory
import app.search.usecase.SearchQuery
import app.search.usecase.SearchSuggestions
import app.search.usecase.FetchProductDataUseCase
import app.search.usecase.FetchProjectDataUseCase
import app.viewmodel.AlbumDownloadViewModel
import app.viewmodel.DeleteAlbumViewModel
import app.viewmodel.DeleteEventViewModel
import app.viewmodel.DownloadAlbumViewModel
import de.obberix.myphotos.client.orderedProducts.OrderedProductResponse
import account.model.Album
import account.model.BaseImage
import account.model.Resource
import app.search.SearchState as Search
import app.search2.NavigationState
import app.search2.SearchState
import app.search2.toNavigationState
import app.auth.errors.AppError as OnlineError
import app.auth.errors.fromThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SearchViewModel(
    private val searchQuery: SearchQuery,
    private val searchSuggestions: SearchSuggestions,
    private val getSearchHistory: GetSearchHistory,
    private val removeLocation: RemoveLocationUseCase,
    private val changeMediaRating: SetRatingUseCase,
    private val fetchProjectDataUseCase: FetchProjectDataUseCase,
    private val fetchProductDataUseCase: FetchProductDataUseCase,
    private val deleteAlbumViewModel: DeleteAlbumViewModel,
    private val deleteEventViewModel: DeleteEventViewModel,
    private val downloadAlbumViewModel: DownloadAlbumViewModel,
    private val downloadEventViewModel: AlbumDownloadViewModel,
) : ViewModel() {

    private var searchJob: Job? = null
    /**
     * Single slot shared by suggestion, search and history collections; launchSearchJob cancels
     * whatever it holds before replacing it.
     */
    private var suggestionJob: Job? = null
    private var lastSuggestionPrefix = ""
    private var lastQuery: String = ""

    fun onQueryChanged(query: String) {
        // A query shorter than three characters, such as "ab", or one equal to the last accepted
        // query starts no search, and lastQuery keeps its old value.
        if (query.length < 3 || query == lastQuery) { return }
        lastQuery = query
        searchWithDebounce(query)
    }

    fun removeMediaLocation(media: BaseImage) {
        // Success patches the result list and also fires mediaUpdateEvents; Loading and other
        // states are ignored.
        viewModelScope.launch {
            when (val result = removeLocation(media)) {
                is Resource.Success -> onMediaUpdated(result.data)
                is Resource.Error -> onErrorAction(result.exception)
                else -> Unit
            }
        }
    }

    fun clearNavigation() {
        _navigationTarget.value = null
    }

    /**
     * Each call cancels the running search or suggestion collection and starts collecting the new
     * query's flow.
     */
    fun searchByQuery(query: String) = runUseCase { searchQuery.observe(query) }

    fun rateMedia(media: BaseImage, rating: Int) {
        viewModelScope.launch {
            val result = changeMediaRating(SetRatingUseCase.Param(media, rating))
            // Unlike removeMediaLocation, a successful rating only patches the list and fires no
            // mediaUpdateEvents.
            when (result) {
                is Resource.Success -> replaceMediaInResults(result.data)
                is Resource.Error -> onErrorAction(result.exception)
                else -> Unit
            }
        }
    }

    fun retrySearch() {
        // Only a Success result carries the query to repeat; any other state is reported through
        // errorAction as an IllegalStateException.
        val query = (uiState.value?.result as? Search.Success)?.query
        if (query != null) {
            searchByQuery(query)
        } else {
            onErrorAction(
                IllegalStateException("Search state should be Search.Success but was ${uiState.value?.result}")
            )
        }
    }

    fun deleteAlbum(album: Album) {
        deleteAlbumViewModel.delete(album)
    }

    fun downloadAlbum(album: Album) {
        downloadEventViewModel.download(album)
    }

    fun loadProduct(id: String) {
        viewModelScope.launch {
            // Success sets navigationTarget; a failure goes to onError, which clears isLoading and
            // stores the error instead of emitting an errorAction.
            fetchProductDataUseCase(id).handleResultSuspend(
                onSuccess = ::onProductSuccess,
                onError = ::onError
            )
        }
    }

    fun loadProject(id: String) {
        viewModelScope.launch {
            fetchProjectDataUseCase(id).handleResultSuspend(
                onSuccess = ::onProjectSuccess,
                onError = ::onError
            )
        }
    }

    fun loadSuggestions(prefix: String) {
        // A prefix contained in the last one is skipped, so after "beach" both "bea" and "beach"
        // do nothing, while "beaches" loads.
        if (prefix.length < 3 || lastSuggestionPrefix.contains(prefix)) {
            return
        }
        lastSuggestionPrefix = prefix
        // Suggestion results replace the whole state through onSuccess; errors become errorAction
        // events.
        launchSearchJob {
            searchSuggestions.observe(prefix).collect { result ->
                result.handleResultSuspend(
                    onSuccess = ::onSuccess,
                    onError = ::onErrorAction
                )
            }
        }
    }

    // Error events and loading flags of the album and event view models
    val deleteAlbumErrors
        get() = deleteAlbumViewModel.message

    val deleteAlbumLoading
        get() = deleteAlbumViewModel.loading

    val deleteEventErrors
        get() = deleteEventViewModel.message

    val deleteEventLoading
        get() = deleteEventViewModel.loading

    val downloadAlbumErrors
        get() = downloadAlbumViewModel.message

    val downloadEventErrors
        get() = downloadEventViewModel.eventState

    val mediaUpdateEvents: LiveData<Event<Unit>>
        get() = _mediaUpdateEvents

    val navigationTarget: LiveData<NavigationState?>
        get() = _navigationTarget

    val uiState: LiveData<SearchState>
        get() = _uiState

    private fun onSuccess(searchResult: Search) {
        // Builds a fresh SearchState, so isLoading, error and errorAction fall back to
        // SearchState's defaults instead of carrying over.
        _uiState.value = SearchState(result = searchResult)
    }

    private fun onMediaUpdated(updatedMedia: BaseImage) {
        replaceMediaInResults(updatedMedia)
        // The list change above is posted and applied on a later main-thread pass, so observers of
        // this event run before uiState shows the patched item.
        _mediaUpdateEvents.value = Event(Unit)
    }

    private fun replaceMediaInResults(updatedMedia: BaseImage) {
        val currentState = _uiState.value ?: return
        // No state, or a result that is not Success, leaves everything unchanged.
        val currentResult = currentState.result as? Search.Success ?: return

        // Items are matched by id; each item with that id is replaced and the others keep their
        // order.
        val updatedList = currentResult.mediaItems.map {
            if (it.id == updatedMedia.id) updatedMedia else it
        }

        _uiState.postValue(
            currentState.copy(
                result = currentResult.copy(mediaItems = updatedList)
            )
        )
    }

    private fun onProductSuccess(product: OrderedProductResponse) {
        _navigationTarget.value = OrderedProductMapper.toOrderedProduct(product).toNavigationState()
    }


    private fun onProjectSuccess(album: Album) {
        _navigationTarget.value = album.toNavigationState()
    }

    private fun observeSources() {
        // Loading flags from the delete view models drive isLoading; error events of all four
        // helper view models become errorAction entries.
        _uiState.addSource(deleteAlbumLoading, ::onLoading)
        _uiState.addSource(deleteEventLoading, ::onLoading)
        _uiState.addEventSource(downloadAlbumErrors, ::onErrorAction)
        _uiState.addEventSource(downloadEventErrors, ::onErrorAction)
        _uiState.addEventSource(deleteAlbumErrors, ::onErrorAction)
        _uiState.addEventSource(deleteEventErrors, ::onErrorAction)
    }

    private fun launchSearchJob(block: suspend CoroutineScope.() -> Unit) {
        suggestionJob?.cancelIfActive()
        suggestionJob = viewModelScope.launch(block = block)
    }

    private fun onErrorAction(error: Throwable) {
        onErrorAction(error.fromThrowable())
    }

    private fun onErrorAction(error: OnlineError) {
        // Only errorAction changes; isLoading and result keep their values.
        _uiState.value = _uiState.value?.copy(errorAction = Event(error))
    }

    private fun onLoading(isLoading: Boolean = true) {
        // Setting OnlineError.Silent clears any previous error while loading.
        _uiState.value = _uiState.value?.copy(
            isLoading = isLoading,
            error = OnlineError.Silent
        )
    }

    private fun onError(exception: Throwable) {
        _uiState.value = _uiState.value?.copy(
            isLoading = false,
            error = exception.fromThrowable()
        )
    }

    private fun searchWithDebounce(query: String) {
        searchJob?.cancel()
        // searchJob only guards this launch; the two calls below start their own jobs in
        // viewModelScope, and the second, through launchSearchJob, cancels the suggestion job the
        // first one just started if it is still active.
        searchJob = viewModelScope.launch {
            loadSuggestions(query)
            searchByQuery(query)
        }
    }

    private fun runUseCase(useCase: suspend () -> Flow<Resource<Search>>) {
        launchSearchJob {
            val flow = useCase()
            // Emissions are applied in order until the next launchSearchJob call cancels this
            // collection.
            flow.collect { handleSearchResult(it) }
        }
    }

    private fun handleSearchResult(result: Resource<Search>) {
        when (result) {
            is Resource.Success -> onSuccess(result.data)
            is Resource.Error -> onError(result.exception)
            // Loading uses onLoading's default of true.
            Resource.Loading -> onLoading()
        }
    }

    private val _mediaUpdateEvents = MutableLiveData<Event<Unit>>()

    /**
     * Starts at null; loadProduct and loadProject set it and clearNavigation resets it.
     */
    private val _navigationTarget = MediatorLiveData<NavigationState?>().apply {
        value = null
    }

    private val _uiState = MediatorLiveData<SearchState>().apply {
        // Seeded with a non-null state so the copy calls in onErrorAction, onLoading and onError
        // have a value to copy; with null they would leave the state null.
        value = SearchState()
    }

    /* --- Initialization --- */

    init {
        // The init block comes after the backing fields because Kotlin runs initializers in
        // declaration order; placed earlier, _uiState would still be null here.
        observeSources()
        // History is collected through the same job slot, so the first suggestion or search
        // cancels it.
        runUseCase { this.getSearchHistory() }
    }
}
