/*
 * Drives the faces overview on top of AlbumOverviewViewModel: clusters are loaded from
 * FacesRepository, split by each album's hidden flag, and the half chosen by currentFilterType is
 * exposed through allAlbums and setFilterType. Rename, merge and visibility edits run in
 * viewModelScope. On success, emitAction requests a refresh and then publishes a one-shot Event on
 * actionEvents, while failures go to postError. Constructing the view model bumps two counters in
 * SettingsStore. Selection, visibility and filter type are in-memory state that only the UI
 * changes.
 */
package de.obberix.myphotos.feature.faces

import account.model.Album
import album.viewmodel.AlbumEditAction
import album.viewmodel.AlbumEditSingleton
import album.viewmodel.AlbumUiSingleton
import albums.overview.AlbumOverviewDelegate
import albums.overview.AlbumOverviewViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import apiresult.ApiResultHandlers
import app.account2.SessionRepository
import app.account3.UserAccountRepository
import app.event.Event
import app.faces.FacesRepository
import app.settings2.SettingsStore
import app.ui.profile.FilterType
import faces.FaceClusterFetcher
import faces.FaceClusterIdsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import placeholder.PlaceholderMediaItem
import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase
import app.review.incrementEventCount
import app.review.incrementLaunchCount

/**
 * ViewModel for the faces overview.
 */
class FacesViewModel(
    private val preferences: SettingsStore,
    private val userRepository: UserAccountRepository,
    private val changeNameUseCase: FaceClusterFetcher,
    private val mergeFacesUseCase: MergeFacesUseCase,
    private val changeFaceVisibilityUseCase: FaceClusterIdsUseCase,
    private val fetchProjectsFilterStateUseCase: FetchProjectsFilterStateUseCase,
    private val fetchFilteredProjectsUseCase: FetchFilteredProjectsUseCase,
    private val checkAlbumTypeIsProjectUseCase: CheckAlbumTypeIsProjectUseCase,
    private val repository: FacesRepository,
    override val sessionRepository: SessionRepository
) : AlbumOverviewViewModel(), AlbumOverviewDelegate {

    /**
     * Each result is wrapped in Event so an observer can consume it once. It is assigned through
     * value, which LiveData accepts only on the main thread.
     */
    private val actionEvents = MutableLiveData<Event<AlbumEditAction>>()
    /**
     * Starts false and changes only through setVisibility.
     */
    private val visibilityState = MutableStateFlow(false)
    /**
     * Null until setSelectedCluster is called, and nothing in this class clears it.
     */
    private var selectedCluster: Album? = null
    /**
     * Read by allAlbums on every access, so changing it changes what the base class sees on its
     * next read.
     */
    private var currentFilterType: FacesFilterType = FacesFilterType.DEFAULT

    enum class FacesFilterType {
        DEFAULT,
        HIDDEN
    }

    /**
     * Runs once per instance, bumping the launch count before the event count.
     */
    init {
        initPreferences()
        applyPreferences()
    }

    /**
     * Grouping keeps each album's original order. For [A(hidden=false), B(true), C(false)],
     * DEFAULT returns [A, C] and HIDDEN returns [B]. A missing group becomes an empty list through
     * orEmpty, so HIDDEN on an all-visible list yields [].
     */
    private fun filterByType(
        albums: List<Album>,
        filterType: FacesFilterType
    ): List<Album> {
        val groupedAlbums = albums.groupBy { it.hidden }
        return when (filterType) {
            FacesFilterType.DEFAULT -> groupedAlbums[false].orEmpty()
            FacesFilterType.HIDDEN -> groupedAlbums[true].orEmpty()
        }
    }

    private fun applyPreferences() {
        preferences.incrementEventCount()
    }

    private fun initPreferences() {
        preferences.incrementLaunchCount()
    }

    /**
     * Used by every successful edit. The refresh is requested before the event is posted.
     */
    private fun emitAction(type: AlbumEditAction) {
        refreshOverview()
        actionEvents.value = Event(type)
    }

    override suspend fun fetchRemoteAlbums(): List<Album> = repository.listAlbums()

    /**
     * Stores the current sorting under its name in the faces-specific sort preference.
     */
    override fun resetAlbumOrder() {
        preferences.sortFacesOverview = sorting.name
    }


    /**
     * Hides the given clusters when hide is true and shows them otherwise. Success refreshes the
     * overview and publishes CHANGE_VISIBILITY, and failures go to postError.
     */
    fun changeFaceVisibility(ids: List<String>, hide: Boolean) {
        // The use case result goes straight to handleResult. Only its success path triggers
        // CHANGE_VISIBILITY.
        viewModelScope.launch {
            ApiResultHandlers.handleResult(
                response = changeFaceVisibilityUseCase.execute(
                    FaceClusterIdsUseCase.Params(
                        ids, hide
                    )
                ),
                onSuccess = { emitAction(AlbumEditAction.CHANGE_VISIBILITY) },
                onError = ::postError
            )
        }
    }

    /**
     * Sets the current filter type and updates the displayed albums accordingly.
     *
     * @param type The [FacesFilterType] to apply (e.g., DEFAULT or HIDDEN).
     */
    fun setFilterType(type: FacesFilterType) {
        // Stored before filtering so that later allAlbums reads agree with the list pushed here.
        currentFilterType = type

        val filteredAlbums = filterByType(projects, type)
        updateFilteredAlbums(filteredAlbums)
    }

    /**
     * @return The event live data of the currently active edit action.
     */
    fun getActionEvents(): LiveData<Event<AlbumEditAction>> = actionEvents

    /** A person's cover was changed (cover picker): the overview reloads when it shows again. */
    fun setCoverChanged(changed: Boolean) = postNeedRefresh(changed)

    /**
     * @return The currently selected [FacesFilterType].
     */
    fun getFilterType() = currentFilterType

    fun getSelectedCluster() = selectedCluster

    fun setSelectedCluster(selectedCluster: Album?) {
        this.selectedCluster = selectedCluster
    }

    fun getVisibilityState(): StateFlow<Boolean> = visibilityState

    /**
     * Selection is enabled in the default options menu.
     */
    override fun createDefaultOptionsMenuState(): AlbumOverviewViewModel.OverviewOptionsMenuState =
        AlbumOverviewViewModel.OverviewOptionsMenuState(
            showSelection = true
        )

    /**
     * Nullable. Null means the flag is not known yet, which buildOverviewItems treats as an error.
     */
    fun isFeatureEnabled() = repository.isFeatureEnabled

    override val selectionRule: CheckAlbumTypeIsProjectUseCase get() = checkAlbumTypeIsProjectUseCase

    /**
     * A null name is passed through unchanged in Params. The merged Album that comes back is not
     * used, and success only publishes MERGE_FACES.
     */
    fun mergeFaces(name: String?, ids: List<String>) {
        viewModelScope.launch {
            ApiResultHandlers.handleResult(
                response = mergeFacesUseCase.execute(MergeFacesUseCase.Params(ids, name)),
                onSuccess = { emitAction(AlbumEditAction.MERGE_FACES) },
                onError = ::postError
            )
        }
    }

    /**
     * Recomputed on each access from projects and the current filter, so nothing is cached here.
     */
    override val allAlbums: List<Album>
        get() = filterByType(projects, currentFilterType)

    override fun buildOverviewItems(filterType: FilterType): List<Any> {
        // True selects AlbumUiSingleton and false selects AlbumEditSingleton, each after
        // PlaceholderMediaItem. Null throws IllegalStateException, so this must run only after the
        // flag has loaded.
        return when (isFeatureEnabled()) {
            true -> listOf(PlaceholderMediaItem, AlbumUiSingleton)

            false -> listOf(PlaceholderMediaItem, AlbumEditSingleton)

            null -> error("Feature flag should be known by now.")
        }
    }

    fun setVisibility(show: Boolean) {
        this.visibilityState.value = show
    }

    override val remoteSource: FetchProjectsFilterStateUseCase
        get() = fetchProjectsFilterStateUseCase

    override val albumSource: FetchFilteredProjectsUseCase
        get() = fetchFilteredProjectsUseCase

    /**
     * Any exception from storing the terms choice is routed to postError, and the overview is
     * refreshed only when storing succeeds.
     */
    fun updateFaceSetting(termsAccepted: Boolean) {
        // The refresh runs only after setTermsAccepted returns. An exception from setTermsAccepted
        // skips the refresh.
        viewModelScope.launch {
            try {
                userRepository.setTermsAccepted(termsAccepted)
                refreshOverview()
            } catch (e: Exception) {
                postError(e)
            }
        }
    }

    /**
     * The new name is sent through renameCluster. CHANGE_NAME is published only when that call
     * returns without throwing.
     */
    fun renameAlbum(albumId: String, name: String) {
        viewModelScope.launch {
            try {
                // If renameCluster throws, emitAction is skipped and no refresh or event happens.
                changeNameUseCase.renameCluster(albumId, name)
                emitAction(AlbumEditAction.CHANGE_NAME)
            } catch (e: Exception) {
                postError(e)
            }
        }
    }
}
