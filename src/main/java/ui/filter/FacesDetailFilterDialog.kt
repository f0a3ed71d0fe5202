/*
 * Ties the filter-and-sort dialog to the activity-scoped AlbumSettingsViewModel. Filter toggles
 * and the chosen sort order are sent to it. The current sort mode and filter state are read from
 * it each time they are needed. Clearing reloads the album that view model holds. Only date-based
 * sort options are offered here, with no alphabetical ones.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterState
import album.viewmodel.AlbumSettingsViewModel
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState

class FacesDetailFilterDialog : FilterMediaDialog() {

    companion object

    /**
     * The view model is looked up lazily with the activity as owner, so it is the same object the
     * calling screen uses. Accessing it before attachment throws.
     */
    val viewModel: AlbumSettingsViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumSettingsViewModel::class)
    }

    private val resetAction = { applySelection() }

    /**
     * The album is refreshed by its id only when the album LiveData currently has a value. When it
     * is empty, nothing happens.
     */
    private fun FacesDetailFilterDialog.applySelection() {
        viewModel.album.value?.let { viewModel.refreshAlbum(it.id) }
    }

    override val sorting: SortMode
        get() = viewModel.sortMode

    // Options left out fall back to the SortableState defaults
    override val sortAvailability: SortableState
        get() = SortableState(
                showNewest = true, showOldest = true,
                showAdded = true,
                showCreated = true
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
     * The dialog is shown under a fixed tag, and this instance is returned typed as
     * FilterMediaDialog.
     */
    fun showIn(manager: FragmentManager): FilterMediaDialog {
        show(manager, "facesDetailFilterDialog")
        return this
    }
}
