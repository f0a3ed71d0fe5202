/*
 * Backs an album screen's options by wiring injected repositories and use cases into the abstract
 * album view model through AlbumOptionsHost overrides. The sort mode starts from the stored
 * preference and is written back each time the menu state refreshes, so the stored value follows
 * sortMode. Which options show depends on whether the album has media, and a cover change reloads
 * the album.
 */
package album.viewmodel

import albums.overview.AbstractAlbumViewModel
import albums.AlbumOptionsHost
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import faces.ChangeCoverUseCase as FaceClusterUseCase
import app.event.Event
import app.faces.FacesRepository
import app.filter2.FilterRepository
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import account.model.Album
import app.account2.SessionRepository
import app.settings2.SettingsStore
import app.sort.SortMode

class AlbumSettingsViewModel(
    private val preferences: SettingsStore,
    private val repository: FacesRepository,
    private val searchFilterRepository: FilterRepository,
    private val changeCoverUseCase: FaceClusterUseCase,
    private val changeMediaRating: SetRatingUseCase,
    private val removeMediaLocationUseCase: RemoveLocationUseCase,
    override val sessionRepository: SessionRepository,
    sortBy: SortMode = SortMode.valueOf(preferences.sortFacesDetails)
) : AbstractAlbumViewModel(), AlbumOptionsHost {

    override var sortMode: SortMode = sortBy
    override val ratingUseCase: SetRatingUseCase get() = changeMediaRating
    override val mediaRepository: RemoveLocationUseCase get() = removeMediaLocationUseCase
    override val albumRepository: FacesRepository get() = repository
    override val albumDataSource: FilterRepository get() = searchFilterRepository
    override val editRepository: FaceClusterUseCase get() = changeCoverUseCase

    private val _editAction = MutableLiveData<Event<AlbumEditAction>>()
    val editAction: LiveData<Event<AlbumEditAction>>
        get() = _editAction

    /** The person's cover was changed in the cover picker: the person is loaded again. */
    fun updateCover(albumId: String) = refreshAlbum(albumId)

    override fun updateOptionsForAlbum(album: Album) {
        showSelectionOptions()
        showRatingOption()

        // The overflow menu shows only when the album has at least one media item; null media
        // hides it too.
        setOverflowShown(!album.media.isNullOrEmpty())
    }

    override fun createDefaultOptionsMenu(): AbstractAlbumViewModel.OptionsMenuState {
        return AbstractAlbumViewModel.OptionsMenuState(temporalSortMenuItemVisible = true, showOverflow = true)
    }

    // Persists the chosen sort order
    override fun refreshMenuState() {
        // Stores the enum name so the constructor's valueOf default can read it back.
        preferences.sortFacesDetails = sortMode.name
    }
}
