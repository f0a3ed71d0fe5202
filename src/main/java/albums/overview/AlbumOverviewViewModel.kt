/*
 * Loads albums remotely, optionally obtains a filter state for them, and publishes the resulting
 * overview items (filter bar header, albums or empty placeholders) and options-menu state through
 * LiveData. A load runs from refreshAlbums or refreshOverview through fetchRemoteAlbums into
 * onAlbumsLoaded. From there it either requests a filter state via syncAlbums, whose callbacks
 * render the list, or renders directly through updateFilteredAlbums. selectedNames holds the ids
 * that pass the current filter and is the shared state that decides which albums appear.
 * Subclasses supply the album lists, the use cases, the default menu state and the empty-state
 * items.
 */
package albums.overview

import account.model.Album
import account.model.FilterState
import account.model.hasActiveItems
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import app.filter.EmptyFilterResult
import app.filter.FilterBar
import app.filter.FilterItemOwner
import app.media.TraceRunner as Tracing
import media.MediaInfo
import app.sort.SortMode
import app.sort.sortBy
import app.ui.profile.FilterType
import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase
import app.usecase2.execute
import app.usecase2.handleResultSuspend
import kotlinx.coroutines.launch

abstract class AlbumOverviewViewModel : BaseAlbumViewModel(), FilterItemOwner {

    /**
     * Last list given to onAlbumsLoaded; refresh filters this list and updateOverviewItems renders
     * it.
     */
    var projects: List<Album> = emptyList()
    protected var filterType: FilterType = FilterType.ALL
    override val stateLiveData = MutableLiveData<FilterState>()
    /**
     * Applied only to albums without a hyphen; hyphenated albums are always ordered by element
     * count.
     */
    open var sorting: SortMode = SortMode.NEWEST

    private val overviewItemsMutable = MutableLiveData<List<Any>>()
    val overviewItems: LiveData<List<Any>> get() = overviewItemsMutable

    data class OverviewOptionsMenuState(
        val showFilter: Boolean = false,
        val showCreate: Boolean = false,
        val showSelection: Boolean = false
    )

    private val optionsMenuState = MutableLiveData<Event<OverviewOptionsMenuState>>()
    val optionsMenuStateLive: LiveData<Event<OverviewOptionsMenuState>> get() = optionsMenuState

    /**
     * peekContent reads the last posted state without consuming the event, so each update keeps
     * fields such as showCreate. The subclass default applies only before the first post.
     */
    private fun currentOptionsMenuState(): OverviewOptionsMenuState {
        val event = optionsMenuStateLive.value
        val state = event?.peekContent
        return state ?: createDefaultOptionsMenuState()
    }

    abstract fun createDefaultOptionsMenuState(): OverviewOptionsMenuState

    private val emptyStateMutable = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> get() = emptyStateMutable

    private val needRefreshMutable = MutableLiveData<Boolean>()
    val needRefresh: LiveData<Boolean> get() = needRefreshMutable

    private val refreshEventsMutable = MutableLiveData<Event<Unit>>()
    val refreshEvents: LiveData<Event<Unit>> get() = refreshEventsMutable

    /**
     * Lädt die Projekte und aktualisiert das Overview; Fehler werden als Online-Fehler gemeldet.
     */
    private suspend fun loadRemoteContainerOverview() =
        Tracing.trace("load_remote_container_overview") {
            // Failures from fetching and from onAlbumsLoaded are reported through postOnlineError
            // instead of propagating to the caller.
            try {
                onAlbumsLoaded(fetchRemoteAlbums())
            } catch (e: Exception) {
                postOnlineError(e)
            }
        }

    abstract suspend fun fetchRemoteAlbums(): List<Album>

    private fun postRefreshEvent() {
        refreshEventsMutable.value = Event(Unit)
    }

    abstract fun buildOverviewItems(filterType: FilterType): List<Any>

    abstract val selectionRule: CheckAlbumTypeIsProjectUseCase

    /**
     * Selection is offered only when albums exist and this view model also implements MediaInfo.
     */
    private fun updateOptionsMenuState(albumsNotEmpty: Boolean) {
        val newState = currentOptionsMenuState().copy(
            showFilter = albumsNotEmpty,
            showSelection = albumsNotEmpty && this is MediaInfo
        )
        optionsMenuState.value = Event(newState)
    }

    // Alben ohne Bindestrich nach gewählter Sortierung, danach die übrigen nach Elementanzahl.
    private fun partitionAlbumsByDash(albums: List<Album>): List<Album> {
        // A null name counts as having no hyphen. For example, ["Trip", "A-B", "Home"] gives Trip
        // and Home ordered by sorting, followed by A-B.
        val (noHyphens, hasHyphens) = albums.partition { "-" !in it.name.orEmpty() }
        return noHyphens.sortBy(sorting) + hasHyphens.sortBy(SortMode.ELEMENT_COUNT)
    }

    /**
     * Same rendering as updateFilteredAlbums, but it starts from projects instead of a given list.
     */
    private fun updateOverviewItems() {
        val currentProjects = partitionAlbumsByDash(projects)
        val currentState = state.value
        val activeFilters = currentState?.filterSets?.values?.flatMap { it.activeItems } ?: emptyList()

        val headerItems = listOf(FilterBar(activeFilters))
        val filteredItems =
            currentProjects
                .filter { it.id in selectedNames }

        val showEmptyProjects = currentProjects.isEmpty()
        val showEmptyFilterResult = activeFilters.isNotEmpty() && filteredItems.isEmpty()
        // This is true exactly when no filter is active, so the FilterBar header is added only in
        // the negated branch below.
        val showFilterBar = activeFilters.isEmpty()

        updateOptionsMenuState(currentProjects.isNotEmpty())

        // Branch order matters: an empty album list wins over an empty filter result. For example,
        // one active filter with no album id in selectedNames yields header plus
        // EmptyFilterResult.
        val items = when {
            showEmptyProjects -> buildOverviewItems(filterType)
            showEmptyFilterResult -> headerItems + listOf(EmptyFilterResult(activeFilters))
            !showFilterBar -> headerItems + filteredItems
            else -> filteredItems
        }
        overviewItemsMutable.value = items
    }

    /**
     * Keeps the receiver's selected ids and resolves each one in allAlbums. first throws if an id
     * is missing there.
     */
    private fun List<Album>.mapToAlbums() = map { album -> album.id }
        .filter { id -> id in selectedNames }
        .map { id -> allAlbums.first { it.id == id } }

    abstract fun resetAlbumOrder()
    abstract val allAlbums: List<Album>

    abstract val albumSource: FetchFilteredProjectsUseCase

    abstract val remoteSource: FetchProjectsFilterStateUseCase

    /**
     * Without a state this does nothing. Without active filters, all projects become selected
     * synchronously. Otherwise albumSource filters asynchronously and reports to
     * onNextOverviewFilter or onProjectFilterStateError.
     */
    override fun refresh(){
        val currentState = state.value?:return

        if (!currentState.hasActiveItems()) {
            onNextOverviewFilter(projects)
            return
        }
        viewModelScope.launch {
            albumSource.execute(
                FetchFilteredProjectsUseCase.Param(projects, currentState)
            ).handleResultSuspend(
                ::onNextOverviewFilter,
                ::onProjectFilterStateError
            )
        }
    }

    fun refreshAlbums() {
        // Repeat calls are ignored while a load is running. The flag is cleared only after
        // loadRemoteContainerOverview returns.
        if (pendingUpdate) return
        sessionRepository.addLogoutListener(resetPendingFlag)
        pendingUpdate = true
        viewModelScope.launch {
            // Replaces any earlier online error before the new attempt.
            setOnlineError(AppError.Silent)

            setLoading(true)
            loadRemoteContainerOverview()
            setLoading(false)
            pendingUpdate = false
        }
    }

    open fun syncAlbums(albums:List<Album>) {
        viewModelScope.launch {
            remoteSource.execute(
                albums
            ).handleResultSuspend(
                ::onProjectFilterStateReady,
                ::onProjectFilterStateError,
            )
        }
    }

    /**
     * Every loaded id starts as selected, so nothing is hidden until a filter state narrows
     * selectedNames. The branch below works on allAlbums, not on the albums argument.
     */
    protected open fun onAlbumsLoaded(albums: List<Album>) {
        emptyStateMutable.value = albums.isEmpty()
        projects = albums
        selectedNames =  albums.map { album -> album.id }

        if (selectionRule.containsProjects(allAlbums))
            syncAlbums(allAlbums)
        else
            updateFilteredAlbums(allAlbums)
    }

    fun onNextOverviewFilter(
        albums: List<Album>
    ) {
        selectedNames = albums.map { album -> album.id }
        updateOverviewItems()
    }

    fun onProjectFilterStateError(error: Throwable) {
        // On failure the error is published and the albums are still rendered with the existing
        // state.
        mutableErrorEvent.value = Event(error.fromThrowable())
        updateFilteredAlbums(allAlbums)
    }

    fun onProjectFilterStateReady(

        filterStateValue: FilterState
    ) {
        // Stored before rendering, because updateFilteredAlbums reads the active filters from
        // state.
        stateLiveData.value = filterStateValue
        updateFilteredAlbums()
    }

    fun refreshOverview() {
        viewModelScope.launch {
            setOnlineError(AppError.Silent)
            setRefreshing(true)
            loadRemoteContainerOverview()
            setRefreshing(false)
        }
    }

    fun refreshProjectFilterState() {
        viewModelScope.launch {
            setOnlineError(AppError.Silent)

            setRefreshing(true)
            // When filters are active, refresh launches its own coroutine. In that case
            // setRefreshing(false) can run before the filtered result arrives.
            refresh()
            setRefreshing(false)
        }
    }

    fun postNeedRefresh(needRefresh: Boolean) {
        // postValue can be called from a background thread, unlike the direct value assignments
        // used elsewhere.
        needRefreshMutable.postValue(needRefresh)
    }

    open fun changeSorting(sorting: SortMode) {
        // Must be set before updateFilteredAlbums, which sorts through partitionAlbumsByDash. Only
        // the currently selected albums are re-rendered.
        this.sorting = sorting
        resetAlbumOrder()
        updateFilteredAlbums(allAlbums.mapToAlbums())
        postRefreshEvent()
    }

    /**
     * Partitions and sorts the given albums, keeps those in selectedNames, and chooses among the
     * empty, no-match and header-plus-list layouts.
     */
    protected fun updateFilteredAlbums(albums: List<Album> =  allAlbums) {
        val currentProjects =
            partitionAlbumsByDash(albums)
        val currentState = state.value
        val activeFilters = currentState?.filterSets?.values?.flatMap { it.activeItems } ?: emptyList()
        val headerItems = listOf(FilterBar(activeFilters))
        val filteredItems = currentProjects.filter { it.id in selectedNames }

        val showEmpty = currentProjects.isEmpty()
        val showNoMatch = activeFilters.isNotEmpty() && filteredItems.isEmpty()
        val showFilterBar = activeFilters.isEmpty()

        updateOptionsMenuState(currentProjects.isNotEmpty())

        val items = when {
            showEmpty -> buildOverviewItems(filterType)
            showNoMatch -> headerItems + listOf(EmptyFilterResult(activeFilters))
            !showFilterBar -> headerItems + filteredItems
            else -> filteredItems
        }
        overviewItemsMutable.value = items
    }
}
