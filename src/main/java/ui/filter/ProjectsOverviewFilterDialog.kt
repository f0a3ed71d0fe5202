/*
 * Connects the filter-and-sort dialog to the activity-scoped OverviewViewModel for the projects
 * overview. Checked filter items and sort choices go to the view model, and the sort mode and
 * filter state are read back from it. Unlike the detail dialogs, clearing does not depend on a
 * loaded album: it always refreshes the whole overview.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterState
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.holders.OverviewViewModel
import app.sort.SortMode
import app.sort.SortableState

class ProjectsOverviewFilterDialog : FilterMediaDialog() {

    companion object

    /**
     * The view model is resolved lazily with the activity as owner, so it is shared with the
     * overview screen. It must not be accessed before the fragment is attached.
     */
    val viewModel: OverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(OverviewViewModel::class)
    }

    private val resetAction = { clearSelection() }

    /**
     * The refresh runs on every call, whatever the current filter state is.
     */
    private fun ProjectsOverviewFilterDialog.clearSelection() {
        viewModel.refreshOverview()
    }

    override val sorting: SortMode
        get() = viewModel.sorting

    // Options left out fall back to the SortableState defaults
    override val sortAvailability: SortableState
        get() = SortableState(
                showChanged = true, showCreated = true,
                showAToZ = true,
                showZToA = true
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
     * The dialog is added under a fixed tag and returned as FilterMediaDialog.
     */
    fun showIn(manager: FragmentManager): FilterMediaDialog {
        show(manager, "projectsOverviewFilterDialog")
        return this
    }
}
