/*
 * Backs the album overview screen. It creates events, checks names, hands delete, download and
 * linked-container copy to delegate view models, and supplies the base class with its data
 * sources, sort order and filter. Results, errors and success are sent as `Event` wrappers, so
 * each emission is handled once. When the view model is built, it routes delete and download
 * errors into `mutableErrorEvent` and increments the launch and event counters in `preferences`.
 */
package albums.overview

import app.usecase.CreateEventUseCase
import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase
import app.review.incrementEventCount
import app.review.incrementLaunchCount
import account.model.Album
import account.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account2.SessionRepository
import app.auth.errors.AppError as OnlineError
import app.auth.errors.ErrorType
import app.event.Event
import app.event.observeEvent
import app.event.remote.RemoteEventRepository
import app.settings2.SettingsStore
import app.ui.profile.FilterType
import app.ui.profile.filterByType
import app.usecase.UpdateAlbumRangeUseCase
import app.viewmodel.AlbumDownloadViewModel
import app.viewmodel.CopyLinkedContainerViewModel
import app.viewmodel.DeleteEventViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.obberix.myphotos.data.ContainerId
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import singletons.AllFilter
import singletons.Marker
import singletons.Sentinel
import app.sort.SortMode
import transfer.TransferInfoData
import transfer.TransferRepository

/**
 * The default `sortOverviewBy` passes the stored `sortEventOverview` string to `SortMode.valueOf`.
 * That string must match a constant name exactly, or `valueOf` throws `IllegalArgumentException`
 * during construction.
 */
class AlbumsViewModel(
    private val preferences: SettingsStore,
    private val createEventUseCase: CreateEventUseCase,
    private val repository: RemoteEventRepository,
    private val changeNameAndDateUseCase: UpdateAlbumRangeUseCase,
    private val fetchProjectsFilterStateUseCase: FetchProjectsFilterStateUseCase,
    private val fetchFilteredProjectsUseCase: FetchFilteredProjectsUseCase,
    checkAlbumTypeIsProjectUseCase: CheckAlbumTypeIsProjectUseCase,
    sessionRepository: SessionRepository,
    transferRepository: TransferRepository,
    private val deleteEventViewModel: DeleteEventViewModel,
    private val downloadEventViewModel: AlbumDownloadViewModel,
    private val copyLinkedContainerViewModel: CopyLinkedContainerViewModel,
    sortOverviewBy: SortMode = SortMode.valueOf(preferences.sortEventOverview),
) : AlbumOverviewViewModel() {
    override val sessionRepository: SessionRepository = sessionRepository
    override var sorting: SortMode = sortOverviewBy

    private var name = ""
    private var dateRange = LongRange.EMPTY

    /**
     * Fetched once at construction, so every `getAlbumsFlow` call returns this same `Flow`
     * instance.
     */
    private val transfers = transferRepository.getAll()

    private val errorState = MutableLiveData<Event<ErrorType>>()
    private val successState = MutableLiveData<Event<Boolean>>()
    /**
     * Mirrors `successState`, which this class only ever sets to true, after a successful create.
     */
    val loadingState: LiveData<Event<Boolean>>
        get() = successState
    val getErrorState: LiveData<Event<ErrorType>>
        get() = errorState

    private val validationState = MutableLiveData(false)
    val getValidationState: LiveData<Boolean>
        get() = validationState

    fun createContainerFlow(containerId: ContainerId, photoCount: Int): Job {
        return copyLinkedContainerViewModel.copyLinkedContainer(containerId, photoCount)
    }

    /**
     * Runs in `viewModelScope`, so the work is cancelled when the view model is cleared. On
     * success it emits success and refreshes the overview; on any exception the error is reported
     * instead and no refresh happens.
     */
    fun createEvent(name: String, start: Long, end: Long) {
        viewModelScope.launch {
            try {
                createEventUseCase.create(name, start, end, emptyList())
                showCreateSuccess()
            } catch (error: Exception) {
                reportError(error)
            }
        }
    }

    /**
     * A new `Event` is posted on every call, so observers react even when the result repeats.
     * `NONE` clears a previously shown `REQUIRE_NAME`.
     */
    fun validateName(isValid: Boolean) {
        if (isValid) {
            errorState.value = Event(ErrorType.NONE)
        } else {
            errorState.value = Event(ErrorType.REQUIRE_NAME)
        }
    }

    /**
     * Kotlin runs this block after the property initialisers above it, so `errorState` and the
     * other states already exist here. The counters go up once for every view model instance
     * created.
     */
    init {
        observeErrors()
        trackLaunch()
        trackEvent()
    }

    /**
     * Writes the current sort name to the key that the constructor default reads back, so the
     * chosen order survives the next launch.
     */
    override fun resetAlbumOrder() {
        preferences.sortEventOverview = sorting.name
    }

    /**
     * Only page 0 is requested from the repository.
     */
    override suspend fun fetchRemoteAlbums(): List<Album> =
        repository.listAlbums(0)

    /**
     * The refresh runs while the old filter is still set. `allAlbums` is read after the
     * assignment, and its getter filters `projects` on each access, so the update uses the new
     * type.
     */
    fun changeFilter(type: FilterType) {
        refreshOverview()
        filterType = type
        updateFilteredAlbums(allAlbums)
    }

    fun deleteAlbum(album: Album) {
        deleteEventViewModel.delete(album)
    }

    fun downloadAlbum(album: Album) {
        downloadEventViewModel.download(album)
    }

    /**
     * Observers only ever see `UNKNOWN`; the real exception goes to Crashlytics alone.
     */
    private fun reportError(error: Throwable) {
        errorState.value = Event(ErrorType.UNKNOWN)
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    private fun trackLaunch() {
        preferences.incrementLaunchCount()
    }

    private fun trackEvent() {
        preferences.incrementEventCount()
    }

    private fun showCreateSuccess() {
        successState.value = Event(true)
        refreshOverview()
    }

    /**
     * Download and delete errors both go through the same `onErrorAction` handler into
     * `mutableErrorEvent`.
     */
    private fun observeErrors() {
        mutableErrorEvent.observeEvent(getDownloadErrors(), ::onErrorAction)
        mutableErrorEvent.observeEvent(getDeleteErrors(), ::onErrorAction)
    }

    fun getAlbumsPaged(): Flow<Resource<Album>> = copyLinkedContainerViewModel.results

    fun getSelectedFilterType(): FilterType {
        return filterType
    }

    fun getDeletedAlbums(): LiveData<Event<Album>> {
        return deleteEventViewModel.result
    }

    fun getDeleteErrors(): LiveData<Event<OnlineError>> {
        return deleteEventViewModel.message
    }

    override val selectionRule: CheckAlbumTypeIsProjectUseCase = checkAlbumTypeIsProjectUseCase

    fun getDeleteDone(): LiveData<Boolean> {
        return deleteEventViewModel.loading
    }

    /**
     * Recomputed on every read, so it always follows the current `filterType` and `projects`.
     */
    override val allAlbums: List<Album>
        get() = projects.filterByType(filterType)

    fun getDownloadErrors(): LiveData<Event<OnlineError>> {
        return downloadEventViewModel.eventState
    }

    fun setValidationState(state: Boolean) {
        validationState.value = state
    }

    override val albumSource: FetchFilteredProjectsUseCase
        get() = fetchFilteredProjectsUseCase

    fun getAlbumsFlow(): Flow<List<TransferInfoData>> {
        return transfers
    }

    /**
     * Always returns a single-element list: `OWNED` gives `Marker`, `LINKED` gives `Sentinel`, and
     * any other type falls back to `AllFilter`.
     */
    override fun buildOverviewItems(type: FilterType): List<Any> =
        when (type) {
            FilterType.OWNED -> listOf(Marker)
            FilterType.LINKED -> listOf(Sentinel)
            else -> listOf(AllFilter)
        }

    override val remoteSource: FetchProjectsFilterStateUseCase
        get() = fetchProjectsFilterStateUseCase

    /**
     * The create action is shown in the default menu state.
     */
    override fun createDefaultOptionsMenuState(): OverviewOptionsMenuState {
        return OverviewOptionsMenuState(showCreate = true)
    }

    companion object {
        const val COLUMN_COUNT = 8
    }
}
