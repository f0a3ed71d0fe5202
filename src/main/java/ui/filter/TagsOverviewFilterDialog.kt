/*
 * Offers only sorting for the tags overview. It reads the current mode from an activity-scoped
 * AlbumOverviewViewModel and sends each change back to it.
 */
package ui.filter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState
import album.overview.AlbumOverviewViewModel

/**
 * Presents the sorting options for the tags overview.
 */
class TagsOverviewFilterDialog : SortingDialogBase() {

    private val viewModel: AlbumOverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumOverviewViewModel::class.java)
    }

    override val sorting: SortMode
        get() = viewModel.sorting

    override val sortAvailability: SortableState
        get() = SortableState(
            showChanged = true,
            showAToZ = true,
            showCount = true,
        )

    override fun onSortingChanged(sorting: SortMode) {
        viewModel.changeSorting(sorting)
    }

    /**
     * Returns this, so a caller can keep a reference to the dialog it just showed under the tag
     * tagsOverviewFilterDialog.
     */
    fun show(manager: FragmentManager): SortingDialogBase {
        show(manager, "tagsOverviewFilterDialog")
        return this
    }

    companion object
}
