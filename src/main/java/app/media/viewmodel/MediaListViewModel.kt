package app.media.viewmodel

import account.model.BaseImage
import account.model.HasDifferId
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.dateheader.insertHeaders
import app.event.Event
import app.usecase2.executeWithLoading
import app.usecase2.handleResultSuspend
import app.holders.EmptyMarker
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import de.obberix.myphotos.usecase.media.FetchType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import selection.BaseSelectionViewModel

open class MediaListViewModel(
    private val fetchMediaUseCase: FetchMediaUseCase,
) : BaseSelectionViewModel() {

    private val items = MutableLiveData<List<HasDifferId>>()
    private val loading = MediatorLiveData<Boolean>()
    /**
     * Each value is wrapped in an Event so observers can handle a count once.
     */
    private val mediaCount = MutableLiveData<Event<Int>>()
    private val errorEvent = MediatorLiveData<Event<AppError>>()
    private val errorState = MutableLiveData<AppError>()
    private val refreshing = MutableLiveData<Boolean>()
    /**
     * The timeline is the default, so refreshItems fetches the timeline until setFetchType is
     * called.
     */
    private var fetchType: FetchType = FetchType.Timeline()
    private var fetching = false

    fun setFetchType(fetchType: FetchType) {
        this.fetchType = fetchType
        // The fetching flag is set when a fetch starts and cleared by reset, so only one fetch
        // runs until reset is called.
        if (!fetching) {
            fetching = true
            viewModelScope.launch {
                val result = fetchMediaUseCase.executeWithLoading(fetchType, loading)
                result.handleResultSuspend(
                    onSuccess = ::onNext,
                    onError = ::onErrorState
                )
            }
        }
    }

    fun getLoading(): LiveData<Boolean> = loading

    protected fun getLoadingMutable(): MediatorLiveData<Boolean> = loading

    fun getMediaCount(): LiveData<Event<Int>> = mediaCount

    fun getItems(): LiveData<List<HasDifferId>> = items

    fun getErrorEvent(): LiveData<Event<AppError>> = errorEvent

    fun reset() {
        fetching = false
        // The list holds a single EmptyMarker instead of being empty, so observers receive a
        // placeholder item rather than no rows.
        items.postValue(listOf(EmptyMarker))
    }

    fun getErrorState(): LiveData<AppError> = errorState

    fun getRefreshing(): LiveData<Boolean> = refreshing

    fun refreshItems(): Job = viewModelScope.launch {
        // Passing refreshing as the loading target means refreshing is driven the same way as
        // loading, while the results still go to items.
        val result = fetchMediaUseCase.executeWithLoading(fetchType, refreshing)
        result.handleResultSuspend(
            onSuccess = ::onNext,
            onError = ::onErrorState
        )
    }

    protected fun postErrorEvent(throwable: Throwable) {
        errorEvent.postValue(Event(throwable.fromThrowable()))
    }

    protected fun onErrorState(throwable: Throwable) {
        errorState.postValue(throwable.fromThrowable())
    }

    protected fun postMediaCount(mediaCount: Int) {
        this.mediaCount.postValue(Event(mediaCount))
    }

    /** Reloads the current fetch type; the swipe refresh spinner follows it. */
    fun refresh() {
        refreshItems()
    }

    /** Without the permission nothing is loaded and the list stays empty. */
    fun permissionDenied() {
        items.postValue(emptyList())
    }

    /** The selected media, or null when nothing is selected. */
    fun selectedMedia(): List<BaseImage>? = getSelectedItems()?.takeIf { it.isNotEmpty() }

    fun selectedCount(): LiveData<Int> = getSelectedItemsState().map { it.size }

    protected fun onErrorAction(throwable: Throwable) {
        postErrorEvent(throwable)
    }

    private fun onNext(items: List<HasDifferId>) {
        // Insert headers into the list before posting
        val withHeaders = items.insertHeaders()
        // postValue is safe to call off the main thread; when several posts arrive before the main
        // thread runs, observers only see the last list.
        this.items.postValue(withHeaders)
    }
}
