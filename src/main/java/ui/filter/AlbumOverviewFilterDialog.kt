/*
 * Sort-only dialog for the album overview. It reads the current sort mode from the activity-scoped
 * RemoteAlbumOverviewViewModel and writes the user's choice back through changeSorting.
 */
package ui.filter

import albums.overview.RemoteAlbumOverviewViewModel
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState

class AlbumOverviewFilterDialog : SortingDialogBase() {

    companion object

    /**
     * The view model is resolved on first use with the activity as owner, so it is the instance
     * the overview screen uses. This works only once the fragment is attached.
     */
    val viewModel: RemoteAlbumOverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteAlbumOverviewViewModel::class)
    }

    override val sorting: SortMode
        get() = viewModel.sorting

    // Options left out fall back to the SortableState defaults
    override val sortAvailability: SortableState
        get() = SortableState(
                showCreated = true,
                showCount = true,
                showAToZ = true,
                showZToA = true
        )


    override fun onSortingChanged(sorting: SortMode) {
        viewModel.changeSorting(sorting)
    }

    /**
     * The dialog is added under a fixed tag and returned typed as SortingDialogBase.
     */
    fun showIn(manager: FragmentManager): SortingDialogBase {
        show(manager, "albumOverviewFilterDialog")
        return this
    }
}
