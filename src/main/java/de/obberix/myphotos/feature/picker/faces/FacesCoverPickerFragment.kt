/*
 * A cover picker for a faces album, built on CoverPickerFragment with view models from the
 * inherited factory. When picking finishes, onFinish shows a snackbar, passes the loaded album's
 * id to the activity-scoped AlbumSettingsViewModel, pops back and flags the cover change on the
 * activity-scoped FacesViewModel.
 */
package de.obberix.myphotos.feature.picker.faces

import app.analytics.ScreenState
import app.res.StringIds
import app.media.showSnackbarRes
import ui.albumcover.CoverPickerFragment
import cover.CoverSelection
import cover.CoverPickerViewModel
import album.viewmodel.AlbumSettingsViewModel
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.feature.faces.FacesViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

class FacesCoverPickerFragment : CoverPickerFragment() {
    private val header = ScreenState("Cover Picker", "Collections Online")

    override val containerId: AlbumId
        get() = AlbumId(albumId)

    /**
     * Scoped to this fragment, so its state goes away when the picker leaves the back stack;
     * getCoverSelection hands it to the base class.
     */
    override val coverPickerViewModel: CoverPickerViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[CoverPickerViewModel::class]
    }

    override val screenInfo: ScreenState get() = header

    // Shared with the activity so the chosen cover reaches the album settings screen
    private val selectionViewModel: AlbumSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[AlbumSettingsViewModel::class]
    }

    override fun getCoverSelection(): CoverSelection = coverPickerViewModel

    val facesViewModel: FacesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[FacesViewModel::class]
    }

    override fun onFinish() {
        showSnackbarRes(StringIds.coverUpdated)
        // With no album loaded, updateCover is skipped, but the snackbar, navigation and flag
        // still happen.
        facesViewModel.album.value?.id?.let {
            selectionViewModel.updateCover(it)
        }
        findNavController().popBackStack()
        // Set after popping; this works because FacesViewModel is activity-scoped and outlives
        // this fragment.
        facesViewModel.setCoverChanged(true)
    }
}
