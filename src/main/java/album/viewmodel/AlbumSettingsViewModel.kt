package album.viewmodel

import albums.overview.AbstractAlbumViewModel
import albums.AlbumOptionsHost
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import faces.FaceClusterUseCase
import app.event.Event
import faces.FacesRepository
import app.filter2.FilterRepository
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import account.model.Album
import app.account2.SessionRepository
import app.settings2.SettingsStore
import app.sort.SortMode

/**
 * The default sortBy comes from SortMode.valueOf on the stored string, which throws
 * IllegalArgumentException if the stored value matches no constant.
 */
class AlbumSettingsViewModel(
    private val preferences: SettingsStore,
    override val repository: FacesRepository,
    override val searchFilterRepository: FilterRepository,
    override val changeCoverUseCase: FaceClusterUseCase,
    override val changeMediaRating: SetRatingUseCase,
    override val removeMediaLocationUseCase: RemoveLocationUseCase,
    override val sessionRepository: SessionRepository,
    override var sortBy: SortMode = SortMode.valueOf(preferences.sortFacesDetails2)
) : AbstractAlbumViewModel(), AlbumOptionsHost {

    /**
     * Observers receive each action wrapped in Event.
     */
    private val _editAction = MutableLiveData<Event<AlbumEditAction>>()
    val editAction: LiveData<Event<AlbumEditAction>>
        get() = _editAction

    override fun UpdateOptionsForAlbum(album: Album) {
        showSelectionOptions()
        showRatingOption()

        // An album whose items are null counts as empty, so the overflow menu shows only when
        // there is at least one item.
        setOverflowShown(!album.items.isNullOrEmpty())
    }

    override fun createDefaultOptionsMenu(): AbstractAlbumViewModel.OptionsMenuState {
        return AbstractAlbumViewModel.OptionsMenuState(showShare = false, showSort = true, showOverflow = true)
    }

    // Persists the chosen sort order
    override fun refreshMenuState() {
        // Stores the enum name, which is the form the constructor's valueOf reads back.
        preferences.sortFacesDetails2 = sortBy.name
    }
}
