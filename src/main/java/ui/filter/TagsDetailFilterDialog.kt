/*
 * Offers filter and sort options for a tag's detail view. Each toggle and sort change is forwarded
 * to an AlbumOptionsViewModel that is shared across the activity. The filter state comes from that
 * view model's state LiveData, and clearing reloads the current album.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterState
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState
import album.overview.AlbumOptionsViewModel

/**
 * Presents the available filters for a tag's detail view.
 */
class TagsDetailFilterDialog : FilterMediaDialog() {

    private val viewModel: AlbumOptionsViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumOptionsViewModel::class.java)
    }

    /**
     * Does nothing while viewModel.album holds no value. Otherwise it refreshes the album using
     * its id.
     */
    private val refreshAction: () -> Unit = {
        viewModel.album.value?.let {
            viewModel.refreshAlbum(it.id)
        }
    }

    override val sorting: SortMode
        get() = viewModel.sortMode

    /**
     * A new SortableState is built on each read. Newest, oldest, changed and A to Z are set true,
     * and the other options keep their constructor defaults.
     */
    override val sortAvailability: SortableState
        get() = SortableState(
            showNewest = true,
            showOldest = true,
            showChanged = true,
            showAToZ = true,
        )

    override val stateFlow: LiveData<FilterState>
        get() = viewModel.state

    override val clearAction: () -> Unit
        get() = refreshAction

    override fun onItemToggled(setId: String, item: FilterItem, isChecked: Boolean) {
        viewModel.onItemChecked(setId, item, isChecked)
    }

    override fun onSortingChanged(sorting: SortMode) {
        viewModel.changeSorting(sorting)
    }

    fun show(manager: FragmentManager): FilterMediaDialog {
        show(manager, "tagsDetailFilterDialog")
        return this
    }

    companion object
}
