/*
 * Searches within an event album: the UI sets a text and a time range, and search applies them
 * through UpdateAlbumRangeUseCase to the loaded album, then reloads it. Repositories and use cases
 * are plugged into AbstractAlbumViewModel, and deleting and copying linked containers go to
 * injected child view models. At construction, delete messages are routed into the base error
 * event, while search failures go through postError.
 */
package albums.overview

import account.model.Album
import account.model.Resource
import app.account2.SessionRepository
import app.auth.errors.AppError as OnlineError
import app.event.Event
import app.event.observeEvent
import app.event.remote.RemoteEventRepository
import app.filter2.FilterRepository
import app.settings2.SettingsStore
import app.sort.SortMode
import app.usecase.SaveEventUseCase
import app.usecase.UpdateAlbumRangeUseCase
import app.viewmodel.CopyLinkedContainerViewModel
import app.viewmodel.DeleteEventViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import de.obberix.myphotos.data.ContainerId
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.ranges.LongRange
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import transfer.TransferInfoData
import transfer.TransferRepository

class SearchViewModel(
    private val preferences: SettingsStore,
    private val repository: RemoteEventRepository,
    private val searchFilterRepository: FilterRepository,
    private val changeCoverUseCase: SaveEventUseCase,
    private val changeNameAndDateUseCase: UpdateAlbumRangeUseCase,
    private val changeMediaRating: SetRatingUseCase,
    private val removeMediaLocationUseCase: RemoveLocationUseCase,
    override val sessionRepository: SessionRepository,
    transferRepository: TransferRepository,
    private val deleteEventViewModel: DeleteEventViewModel,
    private val copyLinkedContainerViewModel: CopyLinkedContainerViewModel,
    sortBy: SortMode = SortMode.valueOf(preferences.sortEventDetails)
) : AbstractAlbumViewModel() {

    override var sortMode: SortMode = sortBy

    /**
     * Empty until updateSearchText is called, so search does nothing before then.
     */
    private var searchText: String = ""
    /**
     * Passed to the use case as it is, so it stays LongRange.EMPTY when never updated.
     */
    private var searchRange: LongRange = LongRange.EMPTY

    val transfers: Flow<List<TransferInfoData>> = transferRepository.getAll()

    fun updateSearchRange(range: LongRange) {
        searchRange = range
    }

    fun updateSearchText(text: String) {
        searchText = text
    }

    override val ratingUseCase: SetRatingUseCase get() = changeMediaRating
    override val mediaRepository: RemoveLocationUseCase get() = removeMediaLocationUseCase
    override val albumRepository: RemoteEventRepository get() = repository
    override val albumDataSource: FilterRepository get() = searchFilterRepository
    override val editRepository: SaveEventUseCase get() = changeCoverUseCase
    override fun createDefaultOptionsMenu(): OptionsMenuState =
        OptionsMenuState(
            showDelete = true,
        )

    /**
     * Persists the current sortMode name under sortEventDetails.
     */
    override fun refreshMenuState() {
        preferences.sortEventDetails = sortMode.name
    }

    fun getAlbumsFlow(): Flow<Resource<Album>> =
        copyLinkedContainerViewModel.results


    fun buildContainerFlow(containerId: ContainerId, photoCount: Int): Job =
        copyLinkedContainerViewModel.copyLinkedContainer(containerId, photoCount)

    /**
     * These three getters expose deleteEventViewModel's result, message and loading state
     * directly.
     */
    fun getAlbumState(): LiveData<Event<Album>> = deleteEventViewModel.result

    fun getOnlineErrorState(): LiveData<Event<OnlineError>> = deleteEventViewModel.message

    fun getBusy(): LiveData<Boolean> = deleteEventViewModel.loading


    /**
     * Returns early when the text is empty or only whitespace, or when no album is loaded. The
     * range is not checked. The album is refreshed only after the update succeeds, and any
     * Exception goes to postError.
     */
    fun search() {
        if (searchText.isBlank()) {
            return
        }
        val albumId = album.value?.id ?: return
        viewModelScope.launch {
            try {
                changeNameAndDateUseCase.updateAlbumRange(albumId, searchText, searchRange)
                refreshAlbum(albumId)
            } catch (ex: Exception) {
                postError(ex)
            }
        }
    }

    init {
        observeErrors()
    }

    /**
     * Links deleteEventViewModel's message LiveData to onErrorAction through the base class's
     * mutableErrorEvent, once per instance.
     */
    private fun observeErrors() {
        mutableErrorEvent.observeEvent(getOnlineErrorState(), ::onErrorAction)
    }
}
