/*
 * Drives the remote album overview by plugging project fetch, filter and selection use cases into
 * AlbumOverviewViewModel and persisting the chosen sort mode in SettingsStore. Creation runs in
 * viewModelScope: success posts a refreshing event and reloads the overview, while failure posts
 * ErrorType.UNKNOWN and records the exception with Crashlytics. Name validation writes to that
 * same error LiveData, so the UI sees one stream of error states. Deletion, download and
 * linked-container copying are handed to injected child view models, whose state is exposed
 * unchanged.
 */
package albums.overview

import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase
import app.review.incrementEventCount
import app.review.incrementLaunchCount
import account.model.Album
import account.model.Resource
import album.usecase.AlbumCreateUseCase
import app.account2.SessionRepository
import app.album.remote.AlbumApiClient
import app.auth.errors.ErrorType
import app.event.Event
import app.settings2.SettingsStore
import app.sort.SortMode
import app.ui.profile.FilterType
import app.ui.profile.filterByType
import app.viewmodel.CopyLinkedContainerViewModel
import app.viewmodel.DeleteAlbumViewModel
import app.viewmodel.DownloadAlbumViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.obberix.myphotos.data.ContainerId
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import transfer.TransferInfoData
import transfer.TransferRepository

/**
 * The default for sortOverviewBy reads the stored name, and SortMode.valueOf throws
 * IllegalArgumentException if that string matches no constant.
 */
class RemoteAlbumOverviewViewModel(
    private val preferences: SettingsStore,
    private val createEmptyAlbumUseCase: AlbumCreateUseCase,
    private val repository: AlbumApiClient,
    private val fetchProjectsFilterStateUseCase: FetchProjectsFilterStateUseCase,
    private val fetchFilteredProjectsUseCase: FetchFilteredProjectsUseCase,
    private val checkAlbumTypeIsProjectUseCase: CheckAlbumTypeIsProjectUseCase,
    override val sessionRepository: SessionRepository,
    transferRepository: TransferRepository,
    private val deleteAlbumViewModel: DeleteAlbumViewModel,
    private val downloadAlbumViewModel: DownloadAlbumViewModel,
    private val copyLinkedContainerViewModel: CopyLinkedContainerViewModel,
    sortOverviewBy: SortMode = SortMode.valueOf(preferences.sortAlbumOverview)
) : AlbumOverviewViewModel() {

    /**
     * Starts from the constructor value, and resetAlbumOrder writes its name back so the next
     * instance's default picks it up.
     */
    override var sorting: SortMode = sortOverviewBy

    override val selectionRule: CheckAlbumTypeIsProjectUseCase get() = checkAlbumTypeIsProjectUseCase
    /**
     * Recomputed on every read from the loaded projects and the current filterType, so a filter
     * change needs no cache reset.
     */
    override val allAlbums: List<Album> get() = projects.filterByType(filterType)
    override val albumSource: FetchFilteredProjectsUseCase get() = fetchFilteredProjectsUseCase
    override val remoteSource: FetchProjectsFilterStateUseCase get() = fetchProjectsFilterStateUseCase
    override suspend fun fetchRemoteAlbums(): List<Album> = repository.listAlbums(3)
    /**
     * Despite the name, this only stores the current sorting name in preferences.
     */
    override fun resetAlbumOrder() {
        preferences.sortAlbumOverview = sorting.name
    }

    /**
     * Written both by createAlbum failures and by updateNameValidity, each value wrapped in an
     * Event.
     */
    private val mutableErrorState = MutableLiveData<Event<ErrorType>>()
    val errorState: LiveData<Event<ErrorType>> get() = mutableErrorState

    /**
     * Both deletion properties read straight from deleteAlbumViewModel, so loading and result come
     * from that view model.
     */
    val deleteAlbumState: LiveData<Boolean> get() = deleteAlbumViewModel.loading
    val deleteAlbumResult: LiveData<Event<Album>> get() = deleteAlbumViewModel.result

    /**
     * Marker objects that buildOverviewItems places in the item list to stand for the active
     * filter.
     */
    object OwnedFilter
    object LinkedFilter
    object AllFilter

    override fun createDefaultOptionsMenuState(): AlbumOverviewViewModel.OverviewOptionsMenuState =
        AlbumOverviewViewModel.OverviewOptionsMenuState(
            showCreate = true,
        )

    /**
     * Each filter yields a one-element list with its marker, and any FilterType not listed falls
     * back to AllFilter.
     */
    override fun buildOverviewItems(filterType: FilterType): List<Any> =
        when (filterType) {
            FilterType.ALL -> listOf(
                RemoteAlbumOverviewViewModel.AllFilter,
            )

            FilterType.OWNED -> listOf(
                RemoteAlbumOverviewViewModel.OwnedFilter,
            )

            FilterType.LINKED -> listOf(
                RemoteAlbumOverviewViewModel.LinkedFilter,
            )
            else -> listOf(RemoteAlbumOverviewViewModel.AllFilter)
        }

    /**
     * Called only from init, so it runs once per instance.
     */
    private fun startPreferenceObserving() {
        preferences.incrementLaunchCount()
    }

    private fun stopPreferenceObserving() {
        preferences.incrementEventCount()
    }

    /**
     * The refreshing event is posted before the reload starts so the UI can show progress.
     */
    private fun onAlbumCreated() {
        mutableRefreshing2.value = Event(true)
        refreshOverview()
    }

    private fun onCreateFailed(error: Throwable) {
        mutableErrorState.value = Event(ErrorType.UNKNOWN)
        FirebaseCrashlytics.getInstance().recordException(error)
    }


    /**
     * Any Exception thrown by create or by onAlbumCreated ends in onCreateFailed, and the
     * coroutine ends when viewModelScope is cancelled.
     */
    fun createAlbum(name: String) {
        viewModelScope.launch {
            try {
                createEmptyAlbumUseCase.create(name)
                onAlbumCreated()
            } catch (e: Exception) {
                onCreateFailed(e)
            }
        }
    }

    /**
     * true posts NONE and false posts REQUIRE_NAME, sharing errorState with creation failures.
     */
    fun updateNameValidity(isValid: Boolean) {
        val state = if (isValid) ErrorType.NONE else ErrorType.REQUIRE_NAME
        mutableErrorState.value = Event(state)
    }

    fun deleteAlbum(album: Album) {
        deleteAlbumViewModel.delete(album)
    }

    fun downloadAlbum(album: Album) {
        downloadAlbumViewModel.download(album)
    }

    val transferredAlbums: Flow<List<TransferInfoData>> = transferRepository.getAll()

    /**
     * Kotlin runs initializers in declaration order, so this block runs before mutableRefreshing2,
     * mutableBusyState and busy are set and must not touch them.
     */
    init {
        startPreferenceObserving()
        stopPreferenceObserving()
    }

    /**
     * Assigned only from onAlbumCreated, which can run only after construction has finished.
     */
    private val mutableRefreshing2 = MutableLiveData<Event<Boolean>>()
    val refreshing2: LiveData<Event<Boolean>> get() = mutableRefreshing2

    private val mutableBusyState = MutableLiveData(false)
    val busy: LiveData<Boolean> = mutableBusyState

    /**
     * refreshOverview is called before filterType changes, and then allAlbums is filtered with the
     * new type from the projects already loaded.
     */
    fun applyFilterType(type: FilterType) {
        refreshOverview()
        filterType = type
        updateFilteredAlbums(allAlbums)
    }

    fun getSelectedFilterType(): FilterType = filterType

    /**
     * The returned Job lets the caller cancel the copy, and its results arrive through
     * getAlbumsFlow.
     */
    fun buildContainerFlow(containerId: ContainerId, photoCount: Int): Job =
        copyLinkedContainerViewModel.copyLinkedContainer(containerId, photoCount)

    fun getAlbumsFlow(): Flow<Resource<Album>> =
        copyLinkedContainerViewModel.results

    /** A deletion ended (or was left): the overview loads the albums again. */
    fun onDeleteFinished() {
        refreshOverview()
    }

    /**
     * The only writer of busy after its initial false.
     */
    fun setBusy(state: Boolean) {
        mutableBusyState.value = state
    }

    companion object
}
