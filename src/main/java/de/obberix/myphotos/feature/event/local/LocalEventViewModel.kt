/*
 * Drives a screen of locally clustered photo events by publishing a LocalEventsState flow and a
 * LiveData of load errors. The Gate calls decide when loading starts: activate posts
 * AppError.Silent and starts collecting the local media update state. An update that is still
 * running shows Initializing, and a Completed state then triggers clustering. Clustered events are
 * mapped to EventItems on the IO dispatcher and rebuilt into a list that puts placeholder entries
 * before either every event or only the top events. The loaded flag stops repeated loads until
 * reload clears it.
 */
package de.obberix.myphotos.feature.event.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.clustering.ClusteredEventsFlow
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event2.EventItem
import app.event2.MediaItem as EventMediaItem
import app.event2.SharedInstanceHolder
import app.event2.SharedInstanceHolderB
import app.survey.state.SurveyState as UpdateState
import events.data.ClusterEvent
import listener.isFinishedInitialUpdate
import app.location.HomeLocationStore
import app.maps.MapsLocation
import app.memories.Event
import app.memories.MediaItem
import app.memories.hasManyPhotos
import media.traced
import permissions.state.Gate
import app.result.Result2
import app.settings2.SettingsStore
import app.usecase2.FlowSupplier
import app.usecase2.SuspendProducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch

internal class LocalEventViewModel(
    private val getClusteredEvents: ClusteredEventsFlow<Event>,
    private val locationPreferences: HomeLocationStore,
    private val getLocalMediaUpdateState: FlowSupplier<UpdateState>,
    private val updateLocalMediaSource: SuspendProducer<Unit>,
    private val applicationPreferences: SettingsStore,
) : ViewModel(), Gate {

    /**
     * Set only after a successful result arrives, so a failed or unfinished load lets
     * loadIfNotLoaded try again.
     */
    private var loaded: Boolean = false
    private val _uiState = MutableStateFlow<LocalEventsState>(LocalEventsState.Idle())
    private val _navigationEvents = MutableLiveData<AppError?>()
    val locationState: LiveData<MapsLocation?> = locationPreferences.location
    val uiState: StateFlow<LocalEventsState>
        get() = _uiState
    val navigationEvents: LiveData<AppError?>
        get() = _navigationEvents
    /**
     * The getter calls the supplier on every read, so each access returns whatever flow the
     * supplier gives at that moment.
     */
    private val localMediaState: StateFlow<UpdateState>
        get() = getLocalMediaUpdateState.invoke()

    /**
     * The update runs in a child coroutine on Dispatchers.IO, so the returned Job does not wait
     * for produce to finish.
     */
    private fun launchUpdateLocalMedia() = viewModelScope.launch {
        viewModelScope.launch(Dispatchers.IO) {
            updateLocalMediaSource.produce()
        }
    }

    fun resetContent() {
        _uiState.value = LocalEventsState.Idle()
    }

    /**
     * Falls back to a fresh default state when the screen is Idle, Initializing or has no
     * permission, so callers can always copy or read allEvents.
     */
    private fun currentHasPermission(): LocalEventsState.HasPermission = (_uiState.value as? LocalEventsState.HasPermission) ?: LocalEventsState.HasPermission()

    /**
     * allEvents always keeps the full list, so the screen can switch between all and top events
     * without reloading. For example, with 5 events of which 2 are top, showAll false and the
     * notice shown, items holds the two holders followed by the 2 top events, 4 entries in all.
     */
    private fun buildContentState(events: List<EventItem>, showAll: Boolean): LocalEventsState.HasPermission {
        val visibleEvents = if (showAll) {
            events
        } else {
            events.filter { it.isTopEvent }
        }

        val placeholder = if (locationPreferences.shouldShowNotice()) {
            listOf(
                SharedInstanceHolder,
                SharedInstanceHolderB,
            )
        } else {
            listOf(SharedInstanceHolder)
        }

        // With no visible events the placeholders are dropped as well, so items is empty.
        val mappedEvents = if (visibleEvents.isNotEmpty()) {
            placeholder + visibleEvents
        } else {
            emptyList()
        }
        return LocalEventsState.HasPermission(
            allEvents = events,
            items = mappedEvents,
            showAll = showAll,
            isClustering = false,
        )
    }

    fun showFilteredEvents() {
        val events = currentHasPermission().allEvents
        _uiState.value = buildContentState(events, false)
    }

    fun isShowingAll(): Boolean {
        val current = (_uiState.value as? LocalEventsState.HasPermission)
        return current?.showAll == true
    }

    /**
     * Marking isClustering on the current content keeps any listed events on screen while the new
     * clustering runs.
     */
    private fun loadLocalEvents() = viewModelScope.launch {
        val current = currentHasPermission()
        _uiState.value = current.copy(
            isClustering = true,
        )
        getClusteredEvents()
            .traced("load_local_even_list")
            .catch {
                // An exception from the flow shows the error and ends clustering; loaded stays
                // unset so a later loadIfNotLoaded can try again.
                _uiState.value = currentHasPermission().copy(isClustering = false)
                showLoadError(it as? Exception)
            }
            .collect { result ->
                when (result) {
                    is Result2.Success -> onEventsLoadedState(mapEventItems(result.value))
                    is Result2.Failure -> showLoadError(result.throwable as? Exception)
                }
            }
    }

    /**
     * Both the live update state and the stored preference must report that the initial media
     * update has finished before clustering starts.
     */
    private fun loadIfReady() {
        if (isFinishedInitialUpdate(
                state = localMediaState.value,
            ) && applicationPreferences.finishedInitialLocalMediaUpdate
        ) {
            loadLocalEvents()
        }
    }

    /**
     * While loaded is false, every call asks for a new media source update, even when clustering
     * cannot start yet.
     */
    fun loadIfNotLoaded() {
        if (!loaded) {
            loadIfReady()
            launchUpdateLocalMedia()
        }
    }

    private fun showLoadError(throwable: Exception?) {
        // A throwable that is not an Exception becomes null, so observers receive a null value.
        _navigationEvents.postValue(throwable?.fromThrowable())
    }

    private fun onEventsLoadedState(
        eventAndName: List<EventItem>,
    ) {
        loaded = true
        // The current showAll choice is kept, so new results do not switch the user's filter.
        _uiState.value = buildContentState(eventAndName, isShowingAll())
    }

    private fun onUpdateStateChanged(state: UpdateState) {
        when (state) {
            is UpdateState.Completed -> reloadIfEmpty()
            is UpdateState.Updating -> showUpdateState(state)
        }
    }

    /**
     * Loads only when the screen is still Initializing. A completed update after content is
     * already shown does not recluster.
     */
    private fun reloadIfEmpty() {
        if (_uiState.value is LocalEventsState.Initializing) {
            loadLocalEvents()
        }
    }

    private fun showUpdateState(state: UpdateState.Updating) {
        // Updates that run after the initial one leave the current content visible instead of
        // showing a progress state.
        if (state.finishedInitialUpdate) {
            return
        }
        _uiState.value = LocalEventsState.Initializing(
            updateState = state,
        )
    }

    override fun reset() {
        _uiState.value = LocalEventsState.NoReadPermission()
    }

    /**
     * This Gate reports ready only while reset's NoReadPermission state is still in place.
     */
    override fun isReady(): Boolean {
        return _uiState.value is LocalEventsState.NoReadPermission
    }

    override fun activate() {
        emitNavigationEvent()
        observeUpdateState()
    }

    private fun emitNavigationEvent() {
        // setValue must run on the main thread, unlike postValue in showLoadError.
        _navigationEvents.setValue(AppError.Silent)
    }

    /**
     * Each call launches another collector for as long as the viewModelScope lives.
     */
    private fun observeUpdateState() = viewModelScope.launch {
        localMediaState.collect { state ->
            onUpdateStateChanged(state = state)
        }
    }

    private fun toEventItem(cluster: ClusterEvent<Event>): EventItem {
        // requireNotNull throws IllegalArgumentException when a cluster's event has no id.
        val eventItem = EventItem(
            id = requireNotNull(cluster.event.id.value),
            title = cluster.name,
            startDate = cluster.event.earliestTimestamp(),
            endDate = cluster.event.latestTimestamp(),
            coverUri = findCoverMedia(media = cluster.event.mediaIds).mediaId.value,
            size = cluster.event.mediaIds.size,
            mediaItems = cluster.event.mediaIds.map { it.toMediaItem() },
            isTopEvent = cluster.event.hasManyPhotos(),
        )
        return eventItem
    }

    private fun findCoverMedia(media: List<MediaItem>): MediaItem {
        // Picks the first landscape item. For example, from 3000×4000 and 4000×3000 it picks the
        // second. If none is landscape it takes the first item, and an empty list throws
        // NoSuchElementException.
        return media.firstOrNull { it.metadata.width > it.metadata.height } ?: media.first()
    }

    private fun MediaItem.toMediaItem(): EventMediaItem {
        return EventMediaItem(
            uri = this.mediaId.value,
            width = this.metadata.width,
            height = this.metadata.height,
        )
    }

    private suspend fun mapEventItems(clusters: List<ClusterEvent<Event>>): List<EventItem> = withContext(Dispatchers.IO) {
        clusters.map(::toEventItem)
    }

    fun showAllEvents() {
        val allEvents = currentHasPermission().allEvents
        _uiState.value = buildContentState(allEvents, true)
    }

    /**
     * Clearing the flag lets loadIfNotLoaded run again: it reclusters if the update state allows
     * and requests a new media update.
     */
    fun reload() {
        loaded = false
        loadIfNotLoaded()
    }
}
