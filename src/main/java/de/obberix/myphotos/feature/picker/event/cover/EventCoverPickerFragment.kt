/*
 * Plugs an event into the shared cover picker: the fragment-scoped ChangeCoverViewModel is handed
 * to the base as its CoverPickerViewModel, and containerId wraps albumId as an EventId. onFinish
 * confirms the change, reloads the album held in the activity-scoped SearchViewModel, leaves the
 * screen and flags the activity-scoped AlbumsViewModel for a refresh.
 */
package de.obberix.myphotos.feature.picker.event.cover

import albums.overview.AlbumsViewModel
import albums.overview.SearchViewModel
import app.analytics.ScreenState
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.StringIds
import app.cover.ChangeCoverViewModel
import ui.albumcover.CoverPickerFragment
import ui.albumcover.CoverPickerViewModel
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import app.media.showSnackbarRes as showSnackbarResDefault
import kotlin.LazyThreadSafetyMode

class EventCoverPickerFragment : CoverPickerFragment() {

    override val screenInfo: ScreenState =
        ScreenState("Cover Picker", "Events Online")

    /**
     * Scoped to this fragment, so each picker instance keeps its own cover state.
     */
    private val changeCoverViewModel: ChangeCoverViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ChangeCoverViewModel::class)
    }

    /**
     * Activity-scoped, so this is the instance other screens of the activity share; NONE skips
     * locking, so access must stay on one thread.
     */
    private val selectionViewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SearchViewModel::class)
    }

    private val mediaViewModel: AlbumsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumsViewModel::class)
    }

    // The cover picker base works on the same view model through its own type.
    override val coverPickerViewModel: CoverPickerViewModel
        get() = changeCoverViewModel

    override val containerId: ContainerId get() = EventId(albumId)

    override fun onFinish() {
        showSnackbarResDefault(StringIds.coverUpdated)
        // When no album is currently selected, no reload is requested.
        selectionViewModel.album.value?.id?.let { albumId ->
            selectionViewModel.refreshAlbum(albumId)
        }
        findNavController().popBackStack()
        mediaViewModel.postNeedRefresh(true)
    }
}
