/*
 * Sort-only dialog for the faces overview. It reads the active sort mode from the activity-scoped
 * FacesViewModel and forwards the user's new choice to changeSorting. It offers count and
 * alphabetical ordering.
 */
package ui.filter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import account.model.FilterItem
import app.sort.SortMode
import app.sort.SortableState
import de.obberix.myphotos.feature.faces.FacesViewModel

class FacesOverviewFilterDialog : SortingDialogBase() {

    companion object

    /**
     * The view model is created on first use with the activity as owner, so the faces screen and
     * this dialog see the same sort mode. The fragment must be attached before this is read.
     */
    val viewModel: FacesViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(FacesViewModel::class)
    }

    override val sorting: SortMode
        get() = viewModel.sorting

    // Options left out fall back to the SortableState defaults
    override val sortAvailability: SortableState
        get() = SortableState(
                showCount = true,
                showAToZ = true, showZToA = true
        )


    // Faces have no filter items, only the sorting.
    override fun onItemToggled(setId: String, item: FilterItem, isChecked: Boolean) = Unit

    override fun onSortingChanged(sorting: SortMode) {
        viewModel.changeSorting(sorting)
    }

    /**
     * The dialog is added to the manager under a fixed tag, and the instance is returned.
     */
    fun showIn(manager: FragmentManager): SortingDialogBase {
        show(manager, "facesOverviewFilterDialog")
        return this
    }
}
