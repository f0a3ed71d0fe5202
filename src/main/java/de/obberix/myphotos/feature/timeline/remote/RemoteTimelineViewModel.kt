/*
 * Loads the remote timeline, narrows it by the current search filter, sorts it, inserts date
 * headers and publishes the result to the UI through LiveData. On the first load,
 * `loadInitialMedia` goes through `launchLoading`, `loadMedia` and `setMediaItems` into
 * `loadSearchFilterState`. `reloadFilteredMedia` goes through `applyItems` into
 * `refreshFromFilterState`, which asks the filter repository for matching ids. Both paths end in
 * `refreshItems`, which builds the displayed list from two shared fields: `mediaItems`, which
 * holds every fetched item, and `mediaIds`, which holds the ids that should be shown.
 * `refreshItems` runs on `Dispatchers.Default`, so the display helpers it calls publish with
 * `postValue`.
 */
package de.obberix.myphotos.feature.timeline.remote

import android.util.Log
import app.account2.SessionRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.dateheader.headerInsertionComparator
import app.dateheader.insertHeaders
import app.event.Event
import app.filter.EmptyFilterResult
import app.filter.FilterBar
import app.filter.FilterViewModelOwner
import app.filter2.FilterRepository
import placeholder.PlaceholderMediaItem
import app.media.PerformanceTracer as PerfTracer
import app.media.TraceRunner
import app.review.incrementEventCount
import app.review.incrementLaunchCount
import app.settings2.SettingsStore
import app.sort.SortMode
import app.sort.SortPreferences
import app.usecase2.handleResultSuspend
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import account.model.FilterItem
import account.model.FilterState
import account.model.HasDifferId
import account.model.BaseImage as Media
import account.model.Session
import account.model.Resource
import account.model.hasActiveItems
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import de.obberix.myphotos.usecase.media.FetchType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import transfer.TransferInfoData
import transfer.TransferRepository
import kotlin.reflect.KSuspendFunction0

class RemoteTimelineViewModel(
	private val preferences: SettingsStore,
	private val sessionRepository: SessionRepository,
	private val searchFilterRepository: FilterRepository,
	private val changeMediaRating: SetRatingUseCase,
	private val removeMediaLocationUseCase: RemoveLocationUseCase,
	private val fetchMediaUseCase: FetchMediaUseCase,
	transferRepository: TransferRepository,
	private val perf: PerfTracer = TraceRunner,
	sortBy: SortMode = SortMode.valueOf(preferences.sortTimeLine)
) : ViewModel(), FilterViewModelOwner, SortPreferences {

	/**
	 * Set to true after each successful fetch, which makes `loadInitialMedia` a no-op from then
	 * on. The session listener sets it back to false whenever the session changes, so the next
	 * session can load again.
	 */
	private var loadingInProgress: Boolean = false
	override var sortMode: SortMode = sortBy
	private val filterStateLiveData = MutableLiveData<FilterState>()
	/**
	 * Starts with an empty list instead of null because `updateItems` and `updateItemsState` only
	 * copy an existing value; with a null value every update would publish null.
	 */
	private val itemsStateLiveData = MutableLiveData(ItemsState(emptyList(), UpdateType.DEFAULT))
	private val filterLoadingLiveData = MutableLiveData<Boolean>()
	private val loadingLiveData = MutableLiveData<Boolean>()
	private val errorStateLiveData = MutableLiveData<AppError>()
	private val stateEvents = MutableLiveData<Event<AppError>>()
	private val snackbarEvents = MutableLiveData<Event<Unit>>()
	private val optionsMenuState = MutableLiveData<Event<OptionsMenuState>>()
	private val refreshEvents = MutableLiveData<Event<Unit>>()
	private val transferFlow = transferRepository.getAll()
	/**
	 * Holds the full fetched list in server order; sorting and filtering never modify it.
	 */
	private var mediaItems: List<Media> = emptyList()
	/**
	 * Holds the ids that pass the filter. `refreshItems` shows only the entries of `mediaItems`
	 * whose id is in this list, so an id missing from `mediaItems` is simply ignored.
	 */
	private var mediaIds: List<String> = emptyList()
	/**
	 * Keeps only the `Media` entries, dropping the filter bar, the date headers and the
	 * placeholder.
	 */
	private val mediaListLiveData = itemsStateLiveData.map { extractMedia(it) }

	private fun extractMedia(itemsState: ItemsState): List<Media> = itemsState.items.mapNotNull { item ->
		item as? Media
	}

	init {
		// Runs once per view model instance, so each creation of this screen's view model counts
		// as one launch and one event.
		preferences.incrementLaunchCount()
		preferences.incrementEventCount()
	}

	companion object {
		const val MAX_FLAGS = 8
	}

	data class ItemsState(val items: List<HasDifferId>, val updateType: UpdateType)

	data class OptionsMenuState(val showFilter: Boolean = false, val showSelect: Boolean = false)

	enum class UpdateType {
		DEFAULT,
		SORTING,
	}

	fun loadInitialMedia() {
		if (loadingInProgress) {
			return
		}
		// The lambda registered here is the `onCleared` property, not the lifecycle override of
		// the same name. It is removed again in the override.
		sessionRepository.addSessionListener(onCleared)
		// Uses the filter spinner instead of the general loading flag, because the first load also
		// fetches the filter state.
		launchLoading(filterLoading = true, loading = false, ::loadMedia)
	}

	fun getFilterLoadingLiveData(): LiveData<Boolean> = filterLoadingLiveData

	fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData

	fun reloadMedia() {
		launchLoading(filterLoading = false, loading = true, ::loadMedia)
	}

	fun reloadFilteredMedia() {
		// Unlike `reloadMedia`, this path keeps the current filter state and re-runs the id search
		// against it. It does not fetch the filter state again.
		launchLoading(filterLoading = false, loading = true, ::loadMediaWithFilteredItems)
	}

	fun updateMedia(media: Media) {
		// On success the updated item replaces its old copy and a refresh event fires. Failures
		// are only printed.
		viewModelScope.launch {
			val resource = removeMediaLocationUseCase(media)
			resource.handleResultSuspend(::onMediaLocationRemoved, ::onUpdateMediaError)
		}
	}

	fun changeSorting(sorting: SortMode) {
		this.sortMode = sorting
		preferences.sortTimeLine = sortMode.name
		// `SORTING` reaches the UI only when items are shown with headers. The empty and
		// filter-bar states always publish `DEFAULT`.
		refreshItems(UpdateType.SORTING)
	}

	fun setMediaRating(media: Media, rating: Int) {
		viewModelScope.launch {
			val resource = changeMediaRating(SetRatingUseCase.Param(media, rating))
			// Unlike `updateMedia`, a successful rating change replaces the item without sending a
			// refresh event.
			if (resource is Resource.Success) {
				replaceMediaInList(resource.data)
			} else if (resource is Resource.Error) {
				onUpdateMediaError(resource.exception)
			}
		}
	}

	override val stateLiveData: MutableLiveData<FilterState> get() = filterStateLiveData

	override fun refresh() {
		refreshFromFilterState()
	}

	/**
	 * Fires on every session change, including a null session, and only clears the loading flag.
	 * Data is reloaded only when the screen next calls `loadInitialMedia`.
	 */
	private val onCleared = { _: Session? -> loadingInProgress = false }

	override fun onCleared() {
		sessionRepository.removeSessionListener(onCleared)
		super.onCleared()
	}

	/*
	 * public LiveData
	 */

	fun getStateLiveData2(): LiveData<AppError> = errorStateLiveData

	fun getStateEvents(): LiveData<Event<AppError>> = stateEvents

	fun getSnackbarEvents(): LiveData<Event<Unit>> = snackbarEvents

	fun getItemsStateLiveData(): LiveData<ItemsState> = itemsStateLiveData

	fun getMediaListLiveData(): LiveData<List<Media>> = mediaListLiveData

	fun getRefreshEvents(): LiveData<Event<Unit>> = refreshEvents

	fun getMediaItems(): List<Media> = mediaItems

	fun getOptionsMenuState(): LiveData<Event<OptionsMenuState>> = optionsMenuState

	fun getTransferFlow(): Flow<List<TransferInfoData>> = transferFlow

	/*
	 * Load data
	 */

	private suspend fun loadSearchFilterState() {
		try {
			val filterState = searchFilterRepository.fetchFilterState()
			applyFilterState(filterState)
		} catch (ex: Exception) {
			postError(ex)
		}
	}

	/**
	 * Fetches the same timeline as `loadMediaWithFilteredItems`; the two differ only in how a
	 * successful result is handled.
	 */
	private suspend fun loadMedia() {
		perf.trace("load_remote_media_list") {
			val resource = fetchMediaUseCase(FetchType.Timeline())
			if (resource is Resource.Success) setMediaItems(items = resource.data)
			else if (resource is Resource.Error) postMediaError(resource.exception)
		}
	}

	private suspend fun loadMediaWithFilteredItems() {
		perf.trace("load_remote_media_list") {
			val resource = fetchMediaUseCase(FetchType.Timeline())
			if (resource is Resource.Success) applyItems(items = resource.data)
			else if (resource is Resource.Error) postMediaError(resource.exception)
		}
	}

	private fun postMediaError(throwable: Throwable) {
		// Maps the throwable to a specific `AppError`, whereas `postGeneralError` always wraps it
		// as `Unknown`.
		errorStateLiveData.value = throwable.fromThrowable()
	}

	private fun postGeneralError(throwable: Throwable) {
		errorStateLiveData.value = AppError.Unknown(throwable = throwable)
	}

	private fun postError(error: Throwable) {
		stateEvents.value = Event(error.fromThrowable())
		refreshItems()
	}

	private fun applyFilterState(filterState: FilterState) {
		stateLiveData.value = filterState
		refreshItems()
	}

	private fun onMediaLocationRemoved(updatedMedia: Media) {
		replaceMediaInList(updatedMedia)
		refreshEvents.value = Event(Unit)
	}

	/**
	 * The cast only widens `List<Media>`-compatible entries to `List<HasDifferId>`. It is needed
	 * because `map` infers a common element type.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun replaceMediaInList(updatedMedia: Media) {
		// With no items state there is nothing to patch, and the update is dropped.
		val itemsState = itemsStateLiveData.value ?: return
		val updatedItems = itemsState.items.map { item ->
			if (item is Media && item.id == updatedMedia.id) updatedMedia else item
		}
		updateItemsState(itemsStateLiveData, updatedItems as List<HasDifferId>)
	}

	/**
	 * Sets `mediaIds` to every fetched id, so after the initial load the list is not narrowed by
	 * `searchItemIds`. Only the filter bar reflects the loaded filter state.
	 */
	private suspend fun setMediaItems(items: List<Media>) {
		mediaItems = items
		mediaIds = items.map { it.id }
		loadingInProgress = true
		loadSearchFilterState()
	}

	private fun publishMediaIds(ids: List<String>) {
		mediaIds = ids
		// Each published id set, including the unfiltered one, triggers a snackbar event.
		snackbarEvents.value = Event(Unit)
		refreshItems()
	}

	private fun applyItems(items: List<Media>) {
		mediaItems = items
		mediaIds = items.map { it.id }
		loadingInProgress = true
		refreshFromFilterState()
	}

	private fun onUpdateMediaError(error: Throwable) {
		error.printStackTrace()
	}

	private fun updateItems(
		liveData: MutableLiveData<ItemsState>,
		items: List<HasDifferId>,
		updateType: UpdateType = UpdateType.DEFAULT,
	) {
		// Uses `postValue` because its callers run on `Dispatchers.Default`. `updateItemsState`
		// sets the value directly and is called from the main-thread coroutine.
		liveData.postValue(liveData.value?.copy(items = items, updateType = updateType))
	}

	private fun updateItemsState(liveData: MutableLiveData<ItemsState>, items: List<HasDifferId>) {
		liveData.value = liveData.value?.copy(items = items)
	}

	private fun showEmptyState() {
		optionsMenuState.postValue(Event(OptionsMenuState(showFilter = false, showSelect = false)))
		// The placeholder replaces the list and hides both menu actions.
		updateItems(itemsStateLiveData, listOf(PlaceholderMediaItem))
	}

	private fun showItemsWithHeader(filterBar: FilterBar, itemsAndHeader: List<HasDifferId>, updateType: UpdateType) {
		optionsMenuState.postValue(Event(OptionsMenuState(showFilter = true, showSelect = true)))
		// The filter bar is always the first element, followed by the sorted items with headers.
		updateItems(itemsStateLiveData, listOf(filterBar) + itemsAndHeader, updateType)
	}

	private fun showFilterBar(filterBar: FilterBar) {
		optionsMenuState.postValue(Event(OptionsMenuState(showFilter = true, showSelect = false)))
		// Shown when filters are active but no item matches. The menu then allows filtering but
		// not selection.
		updateItems(itemsStateLiveData, listOf(filterBar) + listOf(EmptyFilterResult(collectFilteredMedia())))
	}

	/** Sorts the items by the current sort mode. */
	private fun sortItems(items: List<Media>): List<Media> {
		// `NEWEST` keeps the fetched order and `OLDEST` reverses it; for example, [A, B, C]
		// becomes [C, B, A]. `LAST_UPLOADED` sorts by `tsChanged`, newest first. Any other mode is
		// logged and leaves the order unchanged.
		var itemsSorted = items
		when (sortMode) {
			SortMode.NEWEST -> {
			}

			SortMode.OLDEST -> {
				itemsSorted = itemsSorted.reversed()
			}

			SortMode.LAST_UPLOADED -> itemsSorted = itemsSorted.sortedByDescending { it.metadata.tsChanged }

			else -> Log.w(
				"AbstractAlbumViewModel",
				"Sort by $sortMode is not supported.",
			)
		}

		return itemsSorted
	}

	private fun launchLoading(filterLoading: Boolean, loading: Boolean, action: KSuspendFunction0<Unit>) {
		viewModelScope.launch {
			// Clears any previous error to `Silent` before loading. When both flags are true, only
			// `filterLoading` is toggled.
			try {
				errorStateLiveData.value = AppError.Silent
				if (filterLoading) filterLoadingLiveData.value = true
				else if (loading) loadingLiveData.value = true
				action()
				if (filterLoading) filterLoadingLiveData.value = false
				else if (loading) loadingLiveData.value = false
			} catch (error: Throwable) {
				// Any throwable from the action is mapped like a fetch error.
				postMediaError(error)
			}
		}
	}

	private fun refreshItems(updateType: UpdateType = UpdateType.DEFAULT) {
		viewModelScope.launch(Dispatchers.Default) {
			val filterBar = FilterBar(collectFilteredMedia())
			val filteredItems = mediaItems.filter { it.id in mediaIds }
			val itemsAndHeader = filteredItems
				.let(::sortItems)
				.insertHeaders(sortMode.headerInsertionComparator())
			val isEmpty = mediaItems.isEmpty()
			// For example, with 5 fetched items, an active filter and an id search that returned
			// no ids, `itemsAndHeader` is empty, so the filter bar with an empty result is shown.
			val showFilterBar = filterBar.activeFilterItems.isNotEmpty() && itemsAndHeader.isEmpty()
			when {
				// An empty fetch wins over every filter case, so an empty timeline always shows
				// the placeholder.
				isEmpty -> showEmptyState()
				showFilterBar -> showFilterBar(filterBar)
				else -> showItemsWithHeader(filterBar, itemsAndHeader, updateType)
			}
		}
	}

	private fun collectFilteredMedia(): List<FilterItem> {
		// Flattens the active items of every filter set in `state` into one list. It is empty when
		// `state` has no value.
		val filterSets = state.value?.filterSets ?: return emptyList()
		val filteredMedia = mutableListOf<FilterItem>()
		filterSets.forEach { entry ->
			filteredMedia += entry.value.activeItems
		}
		return filteredMedia
	}

	private fun refreshFromFilterState() {
		// Without a filter state nothing is published. Without active items, every fetched id is
		// published at once and no search runs.
		val filterState = state.value ?: return
		if (!filterState.hasActiveItems()) {
			publishMediaIds(mediaItems.map { it.id })
			return
		}

		viewModelScope.launch {
			try {
				val ids = searchFilterRepository.searchItemIds(filterState)
				publishMediaIds(ids)
			} catch (error: Throwable) {
				// Search failures go to the error state as `Unknown` and leave `mediaIds`
				// unchanged.
				postGeneralError(error)
			}
		}
	}
}
