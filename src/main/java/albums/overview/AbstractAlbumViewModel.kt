/*
 * Loads one album with its media and builds the list the screen shows: a header or filter bar,
 * then the media that pass the current filter, ordered by the chosen sort mode. selectAlbum and
 * refreshAlbum both run loadAlbumDetail, which fetches the album's media and details, fixes the
 * counts, stores the album, sets the menu state and then either rebuilds the list or fetches
 * filter state first. The inherited selectedNames holds the ids that pass the filter. refresh
 * replaces it, and updateUiState rebuilds _mediaList from the album, selectedNames and sortMode.
 * Menu flags travel as Events through optionsMenuState, and each helper copies the last posted
 * state.
 */
package albums.overview

import account.model.Album
import account.model.FaceItem
import account.model.FilterState
import account.model.HasDifferId
import account.model.Image
import account.model.BaseImage as Media
import account.model.Video
import account.model.hasActiveItems
import account.model.isSharingEnabled
import ui.album.AlbumHeaderItem
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.album.api.AlbumRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.Event
import app.filter.EmptyFilterResult
import app.filter.FilterBar
import app.filter.FilterViewModelOwner
import app.filter2.FilterRepository
import app.media.TraceRunner
import placeholder.PlaceholderMediaItem
import app.search.ContainerType
import app.sort.SortMode
import app.sort.SortPreferences
import album.CoroutineUseCase
import app.usecase2.execute
import app.usecase2.handleResultSuspend
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase

/**
 * Subclasses supply the use cases and repositories below, the default menu, and what
 * refreshMenuState does when the sort changes.
 */
abstract class AbstractAlbumViewModel : BaseAlbumViewModel(), FilterViewModelOwner, SortPreferences {

    abstract val ratingUseCase: SetRatingUseCase
    abstract val mediaRepository: RemoveLocationUseCase
    abstract val albumRepository: AlbumRepository
    abstract val albumDataSource: FilterRepository
    abstract val editRepository: CoroutineUseCase

    /**
     * Every flag defaults to false except showOverflow. updateOptionsForAlbum builds a fresh
     * state, while the protected helpers copy the current one and change a single flag.
     */
    data class OptionsMenuState(
        val showRating: Boolean = false,
        val showDelete: Boolean = false,
        val showCopyLinkedContainer: Boolean = false,
        val showChangeCover: Boolean = false,
        val showChangeName: Boolean = false,
        val showAddPhoto: Boolean = false,
        val showSelection: Boolean = false,
        val showOverflow: Boolean = true,
        val showFilterInToolbar: Boolean = false,
        val temporalSortMenuItemVisible: Boolean = false
    )

    abstract fun createDefaultOptionsMenu(): OptionsMenuState

    private val _mediaList = MutableLiveData<List<HasDifferId>>()
    val mediaList: LiveData<List<HasDifferId>>
        get() = _mediaList
    private val _optionsMenuState = MutableLiveData<Event<OptionsMenuState>>()
    val optionsMenuState: LiveData<Event<OptionsMenuState>>
        get() = _optionsMenuState
    abstract fun refreshMenuState()
    private val _albumRefreshedEvent = MutableLiveData<Event<Unit>>()
    val albumRefreshedEvent: LiveData<Event<Unit>>
        get() = _albumRefreshedEvent
    private val _mediaUpdatedEvent = MutableLiveData<Event<Unit>>()
    val mediaUpdatedEvent: LiveData<Event<Unit>>
        get() = _mediaUpdatedEvent

    /**
     * Until any Event has been posted, this falls back to createDefaultOptionsMenu, so copies made
     * before an album loads start from the subclass default.
     */
    val optionsMenu: OptionsMenuState get() = optionsMenuState.value?.peekContent ?: createDefaultOptionsMenu()
    /**
     * Recomputed on every change of _mediaList, keeping only the entries that are Media instances.
     */
    val visibleItems: LiveData<List<Media>> = _mediaList.map { list ->
        filterMediaItems(list)
    }

    override val stateLiveData = MutableLiveData<FilterState>()

    private var currentAlbumId: String? = null

    private var selectJob: Job? = null

    /**
     * currentAlbumId is set only in applyAlbum after a successful load, so a failed load leaves it
     * null and calling again with the same id retries. The previous job is cancelled so a slower
     * earlier load cannot apply its album afterwards.
     */
    fun selectAlbum(albumId: String) {
        if (currentAlbumId == albumId) return
        resetAlbumState()
        selectJob?.cancel()
        selectJob = viewModelScope.launch {
            setOnlineError(AppError.Silent)
            setLoading(true)
            loadAlbumDetail(albumId)
            setLoading(false)
        }
    }

    /**
     * Unlike selectAlbum, this skips the same-id check, keeps the current list until the reload
     * finishes and cancels nothing.
     */
    fun refreshAlbum(albumId: String) {
        viewModelScope.launch {
            setOnlineError(AppError.Silent)
            setRefreshing(true)
            loadAlbumDetail(albumId)
            setRefreshing(false)
        }
    }

    fun setMediaRating(media: Media, rating: Int) {
        viewModelScope.launch {
            val result = ratingUseCase.execute(SetRatingUseCase.Param(media, rating))
            // On success only the matching entry in the shown list is replaced, and no
            // mediaUpdatedEvent is posted.
            result.handleResultSuspend(::onUpdateMedia, ::postError)
        }
    }

    fun setAlbumCover(albumId: String, coverId: String) {
        viewModelScope.launch {
            try {
                val params = CoroutineUseCase.Param(albumId, coverId)
                editRepository.execute(params)
                // After the cover is saved, the whole album is reloaded so the header picks up the
                // new cover.
                onAlbumUpdated(albumId)
            } catch (exception: Exception) {
                postError(exception)
            }
        }
    }

    fun removeMediaLocation(media: Media) {
        viewModelScope.launch {
            val result = mediaRepository.execute(media)
            result.handleResultSuspend(::onMediaLocationRemoved, ::postError)
        }
    }

    /**
     * refreshMenuState runs before the rebuild so the subclass can adjust sort-related menu flags
     * for the new mode.
     */
    open fun changeSorting(sorting: SortMode) {
        sortMode = sorting
        refreshMenuState()
        updateUiState()
    }

    /**
     * Albums whose type name is "projects" skip filter state and rebuild at once. Others rebuild
     * only after loadFilterState returns, or fails.
     */
    open fun onAlbumLoaded(album: Album) {
        if (ContainerType.getTypeName(album.type) == "projects") {
            updateUiState()
            return
        }
        loadFilterState(album)
    }

    private fun resetAlbumState() {
        _mediaList.value = emptyList()
        setAlbum(null)
        selectedNames = emptyList()
        clearCurrentAlbumId()
    }

    private fun clearCurrentAlbumId() {
        currentAlbumId = null
    }

    /**
     * Order matters: counts and media are ready before applyAlbum stores the album and triggers
     * the first rebuild. CancellationException is rethrown so a cancelled selectJob stops quietly
     * instead of reporting an online error. Other failures leave the album unapplied.
     */
    private suspend fun loadAlbumDetail(albumId: String) = TraceRunner.trace("load_remote_container_detail") {
        try {
            val album = loadAlbumWithCounts(albumId)
            loadAlbumMedia(album)
            applyAlbum(album)
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            postOnlineError(exception)
        }
    }

    private suspend fun loadAlbumWithCounts(albumId: String): Album {
        val photos = albumRepository.getPhotos(albumId)
        val baseAlbum = albumRepository.getAlbum(albumId)
        // Example: a reported photoCount of -1 with media [Image, Image, Video] becomes 2.
        val nonDeletedPhotoCount = countPhotos(photos, baseAlbum.photoCount)
        // A null videoCount skips counting and stays null, which updateUiState shows as 0.
        val videoCount = baseAlbum.videoCount?.let { countVideos(photos, it) }
        return baseAlbum.copy(photoCount = nonDeletedPhotoCount, videoCount = videoCount, media = photos)
    }

    // A count of -1 is replaced by the number counted in the loaded media.
    private fun countPhotos(photos: List<Media>, photoCount: Int): Int {
        return if (photoCount == -1) photos.count { it is Image } else photoCount
    }

    private fun countVideos(photos: List<Media>, videoCount: Int): Int {
        return if (videoCount == -1) photos.count { it is Video } else videoCount
    }

    /**
     * Only EventType albums get sections. They load in their own coroutine and may arrive after
     * the album is applied.
     */
    private fun loadAlbumMedia(album: Album) {
        if (album.type == ContainerType.EventType) {
            generateSections(album)
        }
    }

    private fun loadFilterState(album: Album) {
        viewModelScope.launch {
            try {
                val state = albumDataSource.fetchFilterState(album)
                applyFilterState(state)
            } catch (exception: Exception) {
                // Errors from fetching filter state still rebuild the list, using whatever filter
                // state was there before.
                showError(exception)
            }
        }
    }

    private fun showError(error: Throwable) {
        mutableErrorEvent.value = Event(error.fromThrowable())
        updateUiState()
    }

    private fun applyFilterState(state: FilterState) {
        stateLiveData.value = state
        updateUiState()
    }

    private val sectionList = MutableLiveData<List<FaceItem>>()

    val sections: LiveData<List<FaceItem>>
        get() = sectionList

    private fun generateSections(album: Album) {
        viewModelScope.launch {
            try {
                val sections = albumDataSource.fetchFilterOptions(album)
                sectionList.value = sections
            } catch (error: Throwable) {
                postError(error)
            }
        }
    }

    /**
     * Besides patching the shown entry, this posts mediaUpdatedEvent so observers can react to the
     * location change.
     */
    private fun onMediaLocationRemoved(updatedMedia: Media) {
        onUpdateMedia(updatedMedia)
        _mediaUpdatedEvent.value = Event(Unit)
    }

    /**
     * selectedNames starts as every media id, so the whole album shows until a filter narrows it.
     * The menu is set before onAlbumLoaded so overrides of that method see this album's flags.
     */
    private fun applyAlbum(album: Album) {
        val ids = extractMediaIds(album)
        selectedNames = ids
        setAlbum(album)
        currentAlbumId = album.id
        updateOptionsForAlbum(album)
        onAlbumLoaded(album)
    }

    /**
     * Linked albums hide editing actions and show only the copy action. setOverflowShown then
     * posts a second Event, setting showSelection from whether the album has any media.
     */
    protected open fun updateOptionsForAlbum(album: Album) {
        _optionsMenuState.value = Event(
            OptionsMenuState(
                showRating = !album.isLinked,
                showDelete = !album.isLinked,
                showCopyLinkedContainer = album.isLinked,
                showChangeCover = !album.isLinked,
                showChangeName = !album.isLinked,
                showAddPhoto = album.isSharingEnabled,
                showOverflow = true
            )
        )
        setOverflowShown(album.media?.isNotEmpty() ?: false)
    }

    protected fun showSelectionOptions() {
        _optionsMenuState.value = Event(
            optionsMenu.copy(
                showFilterInToolbar = true
            )
        )
    }

    protected fun showRatingOption() {
        _optionsMenuState.value = Event(
            optionsMenu.copy(
                showRating = true
            )
        )
    }

    protected fun setOverflowShown(show: Boolean) {
        _optionsMenuState.value = Event(optionsMenu.copy(showSelection = show))
    }

    private fun updateUiState() {
        // Without a loaded album the list is left as it is.
        val currentAlbum = album.value ?: return
        val videosSubtitle = currentAlbum.videoCount ?: 0
        val headerItem = AlbumHeaderItem(currentAlbum.name ?: "", videosSubtitle, currentAlbum.photoCount, currentAlbum.coverPhotoUri, currentAlbum.startDate, currentAlbum.endDate)
        // Active items are flattened across every filter set, so one active item in any set counts
        // as filtering.
        val activeItems = state.value?.filterSets?.values?.flatMap { it.activeItems } ?: emptyList()
        val filterBar = listOf(FilterBar(activeItems))
        val mediaItems = getMediaItems(currentAlbum)
        // Keeps album media whose id is in selectedNames, so ids returned by the search but
        // missing from the album are ignored.
        val filteredItems = mediaItems.filter { selectedNames.contains(it.id) }
        val sortedItems = sortMedia(filteredItems, sortMode)
        // Example: an album with 5 media and an active filter whose search matched nothing gives
        // [FilterBar, EmptyFilterResult]. An album with no media gives only the placeholder, even
        // while a filter is active. With no active filter, the header comes before the sorted
        // media.
        val newList: List<HasDifferId> = if (mediaItems.isEmpty()) {
            listOf(PlaceholderMediaItem)
        } else if (activeItems.isNotEmpty() && sortedItems.isEmpty()) {
            filterBar + listOf(EmptyFilterResult(activeItems))
        } else if (activeItems.isNotEmpty()) {
            filterBar + sortedItems
        } else {
            listOf(headerItem) + sortedItems
        }
        _mediaList.value = newList
    }

    /**
     * Unsupported modes are logged and keep the album's order.
     */
    private fun fallbackSort(list: List<Media>, sortBy: SortMode): List<Media> {
        Log.w("AbstractAlbumViewModel", "Sort by $sortBy is not supported.")
        return list
    }

    /**
     * sortedWith is stable, so items that compare equal keep their album order.
     */
    private fun sortMedia(list: List<Media>, sortBy: SortMode): List<Media> =
        when (sortBy) {
            SortMode.NEWEST -> list.sortedWith(NewestFirstComparator())
            SortMode.OLDEST -> list.sortedWith(OldestFirstComparator())
            SortMode.A_TO_Z -> list.sortedWith(AlphabeticComparator())
            SortMode.Z_TO_A -> list.sortedWith(ReverseAlphabeticComparator())
            SortMode.LAST_ADDED -> list.sortedWith(LastAddedComparator())
            else -> fallbackSort(list, sortBy)
        }

    /**
     * Without filter state nothing happens. With no active filter items, every album media id is
     * restored without a search. Otherwise the matching ids come from albumDataSource and the list
     * is rebuilt.
     */
    override fun refresh() {
        val state = this.state.value ?: return
        if (!state.hasActiveItems()) {
            applyMediaIds(extractMediaIds(album.value))
            return
        }

        viewModelScope.launch {
            try {
                val filteredMediaIds = albumDataSource.searchItemIds(state)
                applyMediaIds(filteredMediaIds)
            } catch (error: Throwable) {
                postError(error)
            }
        }
    }

    private fun applyMediaIds(ids: List<String>) {
        selectedNames = ids
        updateUiState()
    }

    private fun extractMediaIds(album: Album?): List<String> {
        return album?.media?.map { it.id } ?: emptyList()
    }

    private fun getMediaItems(album: Album?): List<Media> {
        return album?.media?.toList() ?: emptyList()
    }

    private fun filterMediaItems(list: List<HasDifferId>): List<Media> {
        return list.filterIsInstance<Media>()
    }

    /**
     * Only the shown list is patched. The album's own media list is untouched, so a later
     * updateUiState rebuild uses the album's copies.
     */
    private fun onUpdateMedia(updatedMedia: Media) {
        val list = _mediaList.value ?: return
        _mediaList.value = list.map {
            if (it is Media && it.id == updatedMedia.id) updatedMedia else it
        }
    }

    private fun onAlbumUpdated(albumId: String) {
        refreshAlbum(albumId)
        // The event is posted right away, before the reload started by refreshAlbum finishes.
        _albumRefreshedEvent.postValue(Event(Unit))
    }

    /**
     * Hides the overflow while keeping every other flag from the last state.
     */
    protected fun refreshOptionsMenu() {
        _optionsMenuState.value = Event(optionsMenu.copy(showOverflow = false))
    }

    /**
     * compareValues puts a null timestamp before any non-null one, so items without tsCreated come
     * first here.
     */
    private class OldestFirstComparator : Comparator<Media> {
        override fun compare(media1: Media, media2: Media): Int {
            return compareValues(media1.metadata.tsCreated, media2.metadata.tsCreated)
        }
    }

    private class AlphabeticComparator : Comparator<Media> {
        override fun compare(media1: Media, media2: Media): Int {
            return compareValues(media1.filename, media2.filename)
        }
    }

    /**
     * The arguments are swapped, so the order is descending and null timestamps come last.
     */
    private class NewestFirstComparator : Comparator<Media> {
        override fun compare(media1: Media, media2: Media): Int {
            return compareValues(media2.metadata.tsCreated, media1.metadata.tsCreated)
        }
    }

    private class ReverseAlphabeticComparator : Comparator<Media> {
        override fun compare(media1: Media, media2: Media): Int {
            return compareValues(media2.filename, media1.filename)
        }
    }

    /**
     * Descending by tsChanged, with null values last.
     */
    private class LastAddedComparator : Comparator<Media> {
        override fun compare(media1: Media, media2: Media): Int {
            return compareValues(media2.metadata.tsChanged, media1.metadata.tsChanged)
        }
    }
}
