/*
 * Backs the detail screen of a remote album by wiring constructor dependencies into the inherited
 * abstract members and forwarding delete, download and linked-container work to helper view models
 * whose streams it re-exposes. The sort mode starts from preferences and is written back by
 * refreshMenuState. Renaming is two calls: setSearchText stores the text, then applyNameChange
 * renames the current album and reloads it. At construction, download and delete error messages
 * are routed into the shared error stream.
 */
package albums.overview

import app.account2.SessionRepository
import album.usecase.AlbumLoadUseCase
import album.usecase.AlbumRenameUseCase
import androidx.lifecycle.viewModelScope
import de.obberix.myphotos.data.ContainerId
import app.event.observeEvent
import app.filter2.FilterRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import photo.media.usecase.RemoveLocationUseCase
import photo.media.usecase.SetRatingUseCase
import account.model.Album
import account.model.Resource
import kotlinx.coroutines.flow.Flow
import app.album.remote.AlbumApiClient
import app.settings2.SettingsStore
import app.sort.SortMode
import transfer.TransferRepository
import app.viewmodel.CopyLinkedContainerViewModel
import app.viewmodel.DeleteAlbumViewModel
import app.viewmodel.DownloadAlbumViewModel

class RemoteAlbumDetailViewModel(
    private val preferences: SettingsStore,
    private val searchFilterRepository: FilterRepository,
    private val changeCoverUseCase: AlbumLoadUseCase,
    private val changeNameUseCase: AlbumRenameUseCase,
    private val changeMediaRating: SetRatingUseCase,
    private val removeMediaLocationUseCase: RemoveLocationUseCase,
    override val sessionRepository: SessionRepository,
    transferRepository: TransferRepository,
    private val deleteAlbumViewModel: DeleteAlbumViewModel,
    private val downloadAlbumViewModel: DownloadAlbumViewModel,
    private val copyLinkedContainerViewModel: CopyLinkedContainerViewModel,
    private val repository: AlbumApiClient,
    sortBy: SortMode = SortMode.valueOf(preferences.sortAlbumDetails),
) : AbstractAlbumViewModel() {

    /**
     * Read once at construction, so the same object is kept for the ViewModel's lifetime.
     */
    val transfers = transferRepository.getAll()

    /**
     * This and the getters below forward to the helpers on each access instead of caching the
     * values.
     */
    val linkedContainers: Flow<Resource<Album>> get() = copyLinkedContainerViewModel.results

    val albumEvents get() = deleteAlbumViewModel.result
    val deleteErrorEvents get() = deleteAlbumViewModel.message
    val deleteLoading get() = deleteAlbumViewModel.loading

    val downloadErrorEvents get() = downloadAlbumViewModel.message

    /**
     * Starts empty, which applyNameChange treats as blank and ignores until setSearchText is
     * called.
     */
    private var searchText: String = ""

    fun setSearchText(text: String) {
        searchText = text
    }

    /**
     * Defaults to SortMode.valueOf(preferences.sortAlbumDetails), which throws
     * IllegalArgumentException if the stored text is no SortMode name.
     */
    override var sortMode: SortMode = sortBy
    override val ratingUseCase: SetRatingUseCase get() = changeMediaRating
    override val albumRepository: AlbumApiClient get() = repository
    override val mediaRepository: RemoveLocationUseCase get() = removeMediaLocationUseCase
    override val albumDataSource: FilterRepository get() = searchFilterRepository
    override val editRepository: AlbumLoadUseCase get() = changeCoverUseCase

    override fun createDefaultOptionsMenu(): OptionsMenuState =
        OptionsMenuState(
            temporalSortMenuItemVisible = true
        )

    /**
     * Stores sortMode.name, the same form the constructor default parses back with valueOf.
     */
    override fun refreshMenuState() {
        val sortOfAlbum = sortMode
        preferences.sortAlbumDetails = sortOfAlbum.name
    }

    /**
     * Returns the helper's Job so the caller can cancel or await the copy.
     */
    fun copyLinkedContainer(containerId: ContainerId, photoCount: Int): Job =
        copyLinkedContainerViewModel.copyLinkedContainer(containerId, photoCount)

    /**
     * Does nothing for blank text such as "   " or when no album with an id is set. Otherwise it
     * renames in viewModelScope, cancelled when the ViewModel is cleared, and calls refreshAlbum
     * only after rename returns; any exception goes to postError and so to errorEvent.
     */
    fun applyNameChange() {
        val newName = searchText
        if (newName.isBlank()) return
        album.value?.id?.let { albumId ->
            viewModelScope.launch {
                try {
                    changeNameUseCase.rename(albumId, searchText)
                    refreshAlbum(albumId)
                } catch (e: Exception) {
                    postError(e)
                }
            }
        }
    }

    /**
     * Hands both helpers' message streams to onErrorAction, so they reach errorEvent next to
     * rename failures.
     */
    private fun observeErrors() {
        mutableErrorEvent.observeEvent(downloadErrorEvents, ::onErrorAction)
        mutableErrorEvent.observeEvent(deleteErrorEvents, ::onErrorAction)
    }

    init {
        observeErrors()
    }
}
