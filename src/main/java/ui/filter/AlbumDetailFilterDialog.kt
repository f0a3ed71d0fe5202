/*
 * Connects the shared filter-and-sort dialog to the activity-scoped AlbumDetailViewModel. Filter
 * item toggles and sort choices are passed straight to the view model. The dialog reads the
 * current sort mode and the filter state back from the same instance, so it always shows what the
 * screen holds. Clearing asks the view model to reload the album it currently has.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterState
import albums.overview.RemoteAlbumDetailViewModel as AlbumDetailViewModel
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState

class AlbumDetailFilterDialog : FilterMediaDialog() {

    companion object

    /**
     * The view model is created lazily with the activity as owner, so this dialog and the screen
     * that opened it share one instance. The first access must come after the fragment is
     * attached, or requireActivity throws.
     */
    val viewModel: AlbumDetailViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumDetailViewModel::class)
    }

    private val resetAction = { applySelection() }

    /**
     * If the album LiveData has no value yet, nothing is reloaded. Otherwise the album is
     * refreshed using its id.
     */
    private fun AlbumDetailFilterDialog.applySelection() {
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
     * The dialog is added under a fixed tag, and the same instance is returned as the base type.
     */
    fun showIn(manager: FragmentManager): FilterMediaDialog {
        show(manager, "albumDetailFilterDialog")
        return this
    }
}
