/*
 * Loads local images, inserts headers, and publishes the list as a UI state plus a one-shot
 * options menu event. The Gate methods form a cycle: reset() sets Loading, isReady() is true only
 * while Loading, and activate() replaces any running load. Failures become an AppError on
 * refreshEvent.
 */
package de.obberix.myphotos.feature.timeline.local

import account.model.BaseImage
import account.model.HasDifferId
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.dateheader.insertHeaders
import app.event.Event
import app.media.sample
import media.traced
import app.survey.state.SurveyState
import app.usecase2.FlowSupplier
import app.usecase2.FlowUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import permissions.state.Gate

class LocalMediaViewModel(
    private val getLocalMediaItems: FlowUseCase<List<BaseImage>>,
    private val getLocalMediaUpdateState: FlowSupplier<SurveyState>,
) : ViewModel(), Gate {

    companion object

    /**
     * Only activate() writes it, after cancelling and joining the job it held before.
     */
    private var loadJob: Job? = null

    /**
     * Stays Hidden until reset() sets Loading; the first emitted list then moves it to Empty or
     * ShowMedia.
     */
    private val _uiState: MutableStateFlow<LocalMediaState> = MutableStateFlow(LocalMediaState.Hidden)
    private val refreshEventData = MutableLiveData<AppError>()
    private val _optionsMenuEvent = MutableLiveData<Event<LocalMediaState.OptionsMenuState>>()
    val refreshEvent: LiveData<AppError> get() = refreshEventData
    val optionsMenuEvent: LiveData<Event<LocalMediaState.OptionsMenuState>> get() = _optionsMenuEvent
    val uiState: StateFlow<LocalMediaState> get() = _uiState
    /**
     * The supplier is invoked again on every read of this property.
     */
    val localMediaUpdateState: StateFlow<SurveyState> get() = getLocalMediaUpdateState.invoke()

    private fun onCollectRecyclerItems(recyclerItems: List<HasDifferId>) {
        // An empty list gives Empty and a menu event with showSelect false; one or more items give
        // ShowMedia with showSelect true.
        _uiState.value = if (recyclerItems.isEmpty()) {
            postOptionsMenuState(false)
            LocalMediaState.Empty
        } else {
            postOptionsMenuState(true)
            LocalMediaState.ShowMedia(recyclerItems)
        }
    }

    private fun postRefreshError(throwable: Throwable) {
        refreshEventData.postValue(throwable.fromThrowable())
    }

    private fun postOptionsMenuState(isActive: Boolean) {
        // Sets value directly, so it must be called on the main thread; collection in
        // viewModelScope satisfies that.
        _optionsMenuEvent.value = Event(LocalMediaState.OptionsMenuState(isActive))
    }

    private fun showMenuOptions(recyclerItems: List<HasDifferId>) {
        if (recyclerItems.isEmpty()) {
            postOptionsMenuState(false)
        } else {
            postOptionsMenuState(true)
        }
    }

    private fun loadLocalMedia(): Job {
        // Consecutive equal lists are dropped before sample(1000) sees them.
        val items = getLocalMediaItems()
            .distinctUntilChanged()
            .sample(1000)

        // flowOn(IO) moves the upstream, including header insertion, off the collecting thread;
        // onStart posts AppError.Silent before any list, then each list updates state and menu.
        return LocalMediaFlow(items)
            .flowOn(Dispatchers.IO)
            .onStart { refreshEventData.postValue(AppError.Silent) }
            .onEach(::onCollectRecyclerItems)
            .onEach(::showMenuOptions)
            .catch { throwable ->
                _uiState.compareAndSet(LocalMediaState.Loading, LocalMediaState.Hidden)
                // compareAndSet resets only a Loading state to Hidden, so an error after a list
                // was shown keeps Empty or ShowMedia on screen.
                postRefreshError(throwable)
            }
            .traced("load_local_media")
            .launchIn(viewModelScope)
    }

    // Inserts the headers into every list emitted by the upstream flow
    private class LocalMediaFlow(private val flow: Flow<List<BaseImage>>): Flow<List<HasDifferId>> {
        /**
         * Upstream emits run under flowOn(IO), so insertHeaders runs there too.
         */
        override suspend fun collect(collector: FlowCollector<List<HasDifferId>>) {
            flow.collect(LocalMediaFlowCollector(collector))
        }

        private class LocalMediaFlowCollector(
            private val collector: FlowCollector<List<HasDifferId>>
        ) : FlowCollector<List<BaseImage>> {
            override suspend fun emit(value: List<BaseImage>) {
                collector.emit(value.insertHeaders())
            }
        }
    }

    // region gate
    override fun reset() {
        // Call before activate(); isReady() then reports true until the load produces a list or
        // fails.
        _uiState.value = LocalMediaState.Loading
    }

    override fun isReady(): Boolean {
        return uiState.value is LocalMediaState.Loading
    }

    override fun activate() {
        // Launching a coroutine lets cancelAndJoin wait for the old load to finish before the
        // replacement starts.
        viewModelScope.launch {
            // Stops a running load before starting a new one
            loadJob?.cancelAndJoin()
            loadJob = loadLocalMedia()
        }
    }
    // endregion
}
