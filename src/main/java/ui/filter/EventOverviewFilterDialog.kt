/*
 * Sort-only dialog for the event overview. Its selected mode comes from the activity-scoped
 * AlbumsViewModel, and a change is sent back through changeSorting.
 */
package ui.filter

import albums.overview.AlbumsViewModel
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState

class EventOverviewFilterDialog : SortingDialogBase() {

    companion object

    /**
     * The view model is resolved lazily against the activity, so this dialog and the overview
     * screen share it. The fragment must be attached before the first access.
     */
    val viewModel: AlbumsViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumsViewModel::class)
    }

    override val sorting: SortMode
        get() = viewModel.sorting

    // Options left out fall back to the SortableState defaults
    override val sortAvailability: SortableState
        get() = SortableState(
                showCreated = true,
                showNewest = true, showOldest = true,
                showCount = true,
                showAToZ = true,
                showZToA = true
        )


    override fun onSortingChanged(sorting: SortMode) {
        viewModel.changeSorting(sorting)
    }

    /**
     * The dialog is added under a fixed tag and returned as SortingDialogBase.
     */
    fun showIn(manager: FragmentManager): SortingDialogBase {
        show(manager, "eventOverviewFilterDialog")
        return this
    }
}
