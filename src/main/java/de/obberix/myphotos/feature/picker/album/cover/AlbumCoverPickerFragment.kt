/*
 * Adapts the shared CoverPickerFragment to remote albums by supplying the album id, screen
 * analytics info and view models. When onFinish runs, it confirms with a snackbar, reloads the
 * album and leaves the picker. It then flags the album overview as needing a refresh.
 */
package de.obberix.myphotos.feature.picker.album.cover

import albums.overview.RemoteAlbumOverviewViewModel as AlbumOverviewViewModel
import albums.overview.RemoteAlbumDetailViewModel as AlbumViewModel
import app.analytics.ScreenState
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.ui.cover.ChangeCoverViewModel
import ui.albumcover.CoverPickerFragment
import de.obberix.myphotos.data.AlbumId
import app.media.showSnackbarRes
import app.res.StringIds

class AlbumCoverPickerFragment : CoverPickerFragment() {

    override val screenInfo: ScreenState = ScreenState(
        type = "Cover Picker",
        category = "Collections Online"
    )

    override val containerId: AlbumId
        get() = AlbumId(albumId)

    /**
     * Scoped to this fragment, so each picker instance gets its own cover-change state.
     */
    override val coverPickerViewModel: ChangeCoverViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ChangeCoverViewModel::class]
    }

    /**
     * Activity-scoped, so this is the same instance the album screens read and a refresh here
     * reaches them. NONE skips locking, so access must stay on one thread.
     */
    private val coverViewModel: AlbumViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[AlbumViewModel::class]
    }

    val galleryViewModel: AlbumOverviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[AlbumOverviewViewModel::class]
    }

    override fun onFinish() {
        showSnackbarRes(StringIds.k6)
        // If the album has not loaded yet, the value is null and the reload is skipped.
        coverViewModel.album.value?.id?.let {
            coverViewModel.refreshAlbum(it)
        }
        findNavController().popBackStack()
        // Runs after popping the back stack, and the flag is posted rather than set directly.
        galleryViewModel.postNeedRefresh(true)
    }
}
