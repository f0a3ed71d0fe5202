/*
 * Binds the injected settings store, repositories and use cases to the abstract properties that
 * AbstractAlbumViewModel declares, and keeps the sort mode in step with the stored sortTagsDetails
 * setting. The constructor parses the stored name into a SortMode, and refreshMenuState writes the
 * current mode's name back, so the two sides round-trip through the enum constant name.
 * updateOptionsForAlbum turns on the selection and rating options and shows the overflow entry
 * only when the album has media.
 */
package album.overview

import account.model.Album
import albums.overview.AbstractAlbumViewModel
import app.account2.SessionRepository
import app.filter2.FilterRepository
import app.settings2.SettingsStore
import app.sort.SortMode
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import app.album.api.AlbumRepository
import cover.ChangeCoverUseCase

class AlbumOptionsViewModel(
    private val preferences: SettingsStore,
    private val repository: AlbumRepository,
    private val searchFilterRepository: FilterRepository,
    private val changeCoverUseCase: ChangeCoverUseCase,
    private val changeMediaRating: SetRatingUseCase,
    private val removeMediaLocationUseCase: RemoveLocationUseCase,
    override val sessionRepository: SessionRepository,
    sortBy: SortMode = SortMode.valueOf(preferences.sortTagsDetails),
) : AbstractAlbumViewModel() {
    /**
     * Starts from sortBy, whose default goes through SortMode.valueOf, so a stored string matching
     * no constant name throws IllegalArgumentException during construction.
     */
    override var sortMode: SortMode = sortBy

    override val ratingUseCase: SetRatingUseCase
        get() = changeMediaRating

    override val mediaRepository: RemoveLocationUseCase
        get() = removeMediaLocationUseCase
    override val albumDataSource: FilterRepository
        get() = searchFilterRepository
    override val editRepository: ChangeCoverUseCase
        get() = changeCoverUseCase
    override val albumRepository: AlbumRepository
        get() = repository

    override fun refreshMenuState() {
        preferences.sortTagsDetails = sortMode.name
    }

    override fun updateOptionsForAlbum(album: Album) {
        refreshOptionsMenu()
        showSelectionOptions()
        showRatingOption()
        // A null media list and an empty one both hide the overflow; an album with one item shows
        // it.
        setOverflowShown(!album.media.isNullOrEmpty())
    }

    override fun createDefaultOptionsMenu(): OptionsMenuState {
        return OptionsMenuState(
            showSelection = false,
            showOverflow = true
        )
    }

}
