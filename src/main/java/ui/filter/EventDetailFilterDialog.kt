/*
 * Links the filter-and-sort dialog to an activity-scoped SearchViewModel. Checked filter items and
 * sort choices go straight to that view model. The displayed sort mode and filter state are read
 * back from it, so the dialog and the screen stay in step. Clearing reloads the album the view
 * model currently holds.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterState
import albums.overview.SearchViewModel
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState

class EventDetailFilterDialog : FilterMediaDialog() {

    companion object

    /**
     * The view model is fetched lazily from the activity's ViewModelProvider, so it is shared with
     * the opening screen. It must not be read before the fragment is attached.
     */
    val viewModel: SearchViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SearchViewModel::class)
    }

    private val resetAction = { applySelection() }

    /**
     * If the album LiveData is still empty, this does nothing. Otherwise the album is reloaded by
     * its id.
     */
    private fun EventDetailFilterDialog.applySelection() {
        viewModel.album.value?.let { viewModel.refreshAlbum(it.id) }
    }

    override val sorting: SortMode
        get() = viewModel.sortMode

    // Options left out fall back to the SortableState defaults
    override val sortAvailability: SortableState
        get() = SortableState(
                showAToZ = true, showZToA = true,
                showNewest = true, showOldest = true,
                showAdded = true
        )


    override fun onItemToggled(setId: String, item: FilterItem, isChecked: Boolean) {
        viewModel.onItemChecked(setId, item, isChecked)
    }

    override fun onSortingChanged(sorting: SortMode) {
        viewModel.changeSorting(sorting)
    }

    override val clearAction: () -> Unit
        get() = resetAction

    override val stateFlow: LiveData<FilterState>
        get() = viewModel.state

    /**
     * The dialog is shown under a fixed tag, and the instance is returned for the caller to keep.
     */
    fun showIn(manager: FragmentManager): FilterMediaDialog {
        show(manager, "eventDetailFilterDialog")
        return this
    }
}
