/*
 * Supplies AbstractAlbumOverviewViewModel with its use cases and album sources, and persists the
 * overview sort mode to the sortTagsOverview setting by constant name. On construction it
 * increments the settings store's launch count and then its event count. The repository's hasMore
 * flag decides which filter option object follows the placeholder in the overview items.
 * updateVisibility saves the news choice on the user account and then refreshes the overview
 * inside viewModelScope.
 */
package album.overview

import app.search.usecase.CheckAlbumTypeIsProjectUseCase
import app.search.usecase.FetchFilteredProjectsUseCase
import app.search.usecase.FetchProjectsFilterStateUseCase
import placeholder.PlaceholderMediaItem
import account.model.Album
import albums.overview.AlbumOverviewViewModel as AbstractAlbumOverviewViewModel
import app.account2.SessionRepository
import app.account3.UserAccountRepository
import app.settings2.SettingsStore
import app.sort.SortMode
import app.ui.profile.FilterType
import app.review.incrementEventCount
import app.review.incrementLaunchCount
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import tags.TagsRepositoryImpl as AlbumRepository

class AlbumOverviewViewModel(
    private val preferences: SettingsStore,
    private val userRepository: UserAccountRepository,
    private val repository: AlbumRepository,
    private val fetchProjectsFilterStateUseCase: FetchProjectsFilterStateUseCase,
    private val fetchFilteredProjectsUseCase: FetchFilteredProjectsUseCase,
    private val checkAlbumTypeIsProjectUseCase: CheckAlbumTypeIsProjectUseCase,
    override val sessionRepository: SessionRepository,
    sortOverviewBy: SortMode = SortMode.valueOf(preferences.sortTagsOverview),
) : AbstractAlbumOverviewViewModel() {
    /**
     * Read from sortTagsOverview via SortMode.valueOf unless a value is passed; resetAlbumOrder
     * writes its name back.
     */
    override var sorting: SortMode = sortOverviewBy

    /**
     * Runs once per instance: the launch count goes up first, then the event count.
     */
    init {
        unsubscribeFromPreferences()
        subscribeToPreferences()
    }

    private fun subscribeToPreferences() {
        preferences.incrementEventCount()
    }

    private fun unsubscribeFromPreferences() {
        preferences.incrementLaunchCount()
    }

    override fun resetAlbumOrder() {
        preferences.sortTagsOverview = sorting.name
    }

    /**
     * Read again on each buildOverviewItems call, so the item list follows the repository's
     * current hasMore value.
     */
    fun isFeatureEnabled() = repository.hasMore

    fun updateVisibility(v: Boolean) {
        viewModelScope.launch {
            // refreshOverview runs only if setNewsAccepted returns normally; an exception from
            // either call is passed to postError instead of escaping the coroutine.
            try {
                userRepository.setNewsAccepted(v)
                refreshOverview()
            } catch (e: Exception) {
                postError(e)
            }
        }
    }

    override fun createDefaultOptionsMenuState(): OverviewOptionsMenuState {
        return OverviewOptionsMenuState()
    }

    override val selectionRule: CheckAlbumTypeIsProjectUseCase
        get() = checkAlbumTypeIsProjectUseCase

    override val allAlbums: List<Album>
        get() = projects

    override fun buildOverviewItems(filterType: FilterType): List<Any> {
        // The list always begins with PlaceholderMediaItem; true adds FacesFilterOption, false
        // adds ProjectsFilterOption, and any other value throws IllegalStateException.
        return when (isFeatureEnabled()) {
            true -> listOf(PlaceholderMediaItem, FacesFilterOption)
            false -> listOf(PlaceholderMediaItem, ProjectsFilterOption)
            else -> error("Feature flag should be known by now.")
        }
    }

    override val albumSource: FetchFilteredProjectsUseCase
        get() = fetchFilteredProjectsUseCase

    override val remoteSource: FetchProjectsFilterStateUseCase
        get() = fetchProjectsFilterStateUseCase

    /**
     * Delegates straight to the repository's listAlbums.
     */
    override suspend fun fetchRemoteAlbums(): List<Album> {
        return repository.listAlbums()
    }
}
