package album.overview

import projects.CheckAlbumTypeIsProjectUseCase
import projects.FetchFilteredProjectsUseCase
import projects.FetchProjectsFilterStateUseCase
import placeholder.PlaceholderMediaItem
import account.model.Album
import albums.overview.AbstractAlbumOverviewViewModel
import app.account2.SessionRepository
import app.account3.UserAccountRepository
import app.settings2.SettingsStore
import app.sort.SortMode
import app.ui.profile.FilterType
import app.usage.incrementEventCount
import app.usage.incrementLaunchCount
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import albums.data.AlbumRepository

/**
 * Album overview; picks the filter entry by feature flag and persists the overview sort mode.
 */
class AlbumOverviewViewModel(
    private val preferences: SettingsStore,
    private val userRepository: UserAccountRepository,
    private val repository: AlbumRepository,
    private val fetchProjectsFilterStateUseCase: FetchProjectsFilterStateUseCase,
    private val fetchFilteredProjectsUseCase: FetchFilteredProjectsUseCase,
    private val checkAlbumTypeIsProjectUseCase: CheckAlbumTypeIsProjectUseCase,
    override val sessionRepository: SessionRepository,
    sortOverviewBy: SortMode = SortMode.valueOf(preferences.sortTagsOverview2),
) : AbstractAlbumOverviewViewModel() {
    override var sorting: SortMode = sortOverviewBy

    /**
     * Each construction bumps the launch count and then the event count in preferences; the helper
     * names do not match what they do.
     */
    init {
        unsubscribeFromPreferences()
        subscribeToPreferences()
    }

    private fun subscribeToPreferences() {
        incrementEventCount(preferences)
    }

    private fun unsubscribeFromPreferences() {
        incrementLaunchCount(preferences)
    }

    override fun resetAlbumOrder() {
        // Stores the sort mode by name; a later instance reads it back as its default.
        preferences.setSortTagsOverview(sorting.name)
    }

    fun isFeatureEnabled() = repository.isFeatureFlagOn()

    /**
     * Saves the news setting and reloads the overview; any failure goes to postError instead of
     * crashing the scope.
     */
    fun updateVisibility(v: Boolean) {
        viewModelScope.launch {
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

    override fun getSelectionRule(): CheckAlbumTypeIsProjectUseCase {
        return checkAlbumTypeIsProjectUseCase
    }

    override fun getAllAlbums(): List<Album> {
        return albums
    }

    override fun buildOverviewItems(filterType: FilterType): List<Any> {
        // The else branch can only be reached if the flag call returns a nullable Boolean that is
        // null.
        return when (isFeatureEnabled()) {
            // Both lists start with the placeholder item; only the filter marker after it depends
            // on the flag.
            true -> listOf(PlaceholderMediaItem, FacesFilterOption)
            false -> listOf(PlaceholderMediaItem, ProjectsFilterOption)
            else -> error("Feature flag should be known by now.")
        }
    }

    override fun getAlbumSource(): FetchFilteredProjectsUseCase {
        return fetchFilteredProjectsUseCase
    }

    override fun getRemoteSource(): FetchProjectsFilterStateUseCase {
        return fetchProjectsFilterStateUseCase
    }

    override suspend fun fetchRemoteAlbums(): List<Album> {
        return repository.getAlbums()
    }
}
