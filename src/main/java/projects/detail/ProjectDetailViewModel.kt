/*
 * Adapts the shared album screen logic in AbstractAlbumViewModel to a project's detail view by
 * exposing its repositories and use cases through overridden properties. The sort mode starts from
 * the stored project-details preference and is written back whenever the menu state refreshes.
 * Messages from the injected DeleteProjectViewModel are routed to the error handler from
 * construction onward.
 */
package projects.detail

import account.model.Album
import albums.overview.AbstractAlbumViewModel
import app.account2.SessionRepository
import app.event.observeEvent
import app.filter2.FilterRepository
import app.projects.ProjectsRepositoryImpl
import app.settings2.SettingsStore
import app.sort.SortMode
import app.viewmodel.DeleteProjectViewModel
import cover.ChangeCoverUseCase
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase

class ProjectDetailViewModel(
    private val preferences: SettingsStore,
    private val repository: ProjectsRepositoryImpl,
    private val searchFilterRepository: FilterRepository,
    private val changeCoverUseCase: ChangeCoverUseCase,
    private val changeMediaRating: SetRatingUseCase,
    private val removeMediaLocationUseCase: RemoveLocationUseCase,
    override val sessionRepository: SessionRepository,
    private val deleteProjectViewModel: DeleteProjectViewModel,
    sortBy: SortMode = SortMode.valueOf(preferences.sortProjectsDetails),
) : AbstractAlbumViewModel() {
    /**
     * Seeded from the constructor, which by default reads the stored preference; SortMode.valueOf
     * throws if that stored name matches no constant.
     */
    override var sortMode: SortMode = sortBy
    override val ratingUseCase get() = changeMediaRating
    override val mediaRepository get() = removeMediaLocationUseCase
    override val editRepository get() = changeCoverUseCase
    override val albumRepository get() = repository
    override val albumDataSource get() = searchFilterRepository
    /**
     * Saves the sort mode's name so the next instance starts with it.
     */
    override fun refreshMenuState() {
        preferences.sortProjectsDetails = sortMode.name
    }

    val uiState get() = deleteProjectViewModel.message
    init {
        observeState()
    }

    private fun observeState() {
        mutableErrorEvent.observeEvent(uiState, ::onErrorAction)
    }

    override fun createDefaultOptionsMenu(): AbstractAlbumViewModel.OptionsMenuState {
        return AbstractAlbumViewModel.OptionsMenuState(showFilterInToolbar = true)
    }

    /**
     * The album argument is unused, so every album gets the same menu with the overflow hidden.
     */
    override fun updateOptionsForAlbum(album: Album) {
        refreshOptionsMenu()
        showSelectionOptions()
        setOverflowShown(false)
    }

}
