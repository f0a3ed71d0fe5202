package selection

import account.model.HasDifferId
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds the selection of [selectionViewModel] to the grid of [recyclerView] and to the action mode
 * of [controller] for as long as the fragment's view lives: a changed item is rebound with payload
 * 10 (selection only), starting or ending the selection rebinds every row and opens or closes the
 * action mode, and the selection title becomes the action mode title. [onSelectionActiveChanged]
 * hears whether a selection is active.
 */
fun bindEditModeUpload(
    fragment: Fragment,
    selectionViewModel: BaseSelectionViewModel,
    controller: SelectionActionModeController,
    recyclerView: RecyclerView,
    onSelectionActiveChanged: (Boolean) -> Unit,
) {
    val owner = fragment.viewLifecycleOwner
    selectionViewModel.getSelectionChanges().observe(owner) { event ->
        val change = event.consume() ?: return@observe
        val adapter = recyclerView.requireDetailAdapter()
        val position = (change.item as? HasDifferId)?.let(adapter::getPositionOf) ?: -1
        if (position >= 0) {
            adapter.notifyItemRangeChanged(position, change.range, 10)
        }
        controller.onSelectionChanged(selectionViewModel)
    }
    selectionViewModel.getSelectionActive().observe(owner) { active ->
        controller.setActive(active)
        recyclerView.adapter?.let { it.notifyItemRangeChanged(0, it.itemCount, 10) }
        onSelectionActiveChanged(active)
    }
    selectionViewModel.getTitle().observe(owner, TitleChangeHandler(controller))
}
