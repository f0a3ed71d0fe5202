/*
 * Binds the filter-and-sort dialog to the activity-scoped ProjectDetailViewModel. Item toggles and
 * sort changes go to that view model. The dialog reads the sort mode and the filter state back
 * from it, so both views reflect one source. The clear action reloads the album the view model is
 * holding.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterState
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState
import projects.detail.ProjectDetailViewModel

class ProjectsDetailFilterDialog : FilterMediaDialog() {

    companion object

    /**
     * The view model is obtained lazily with the activity as owner, so it is shared with the
     * project detail screen. The first read must happen after the fragment is attached.
     */
    val viewModel: ProjectDetailViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(ProjectDetailViewModel::class)
    }

    private val resetAction = { applySelection() }

    /**
     * The reload is skipped while the album LiveData holds no value. Otherwise the album is
     * refreshed by its id.
     */
    private fun ProjectsDetailFilterDialog.applySelection() {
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
     * The dialog is shown under a fixed tag, and the instance is returned for later use by the
     * caller.
     */
    fun showIn(manager: FragmentManager): FilterMediaDialog {
        show(manager, "projectsDetailFilterDialog")
        return this
    }
}
