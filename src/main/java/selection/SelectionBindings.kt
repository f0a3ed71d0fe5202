package selection

import account.model.HasDifferId
import android.view.View
import androidx.fragment.app.Fragment
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gridspan.SpanSizeAdapter
import app.recycler.ViewHolderContext
import kotlin.reflect.KClass

/**
 * Näyttää tai piilottaa kohteen valintamerkin [ViewHolderContext]-elementissä.
 *
 * @param selectionViewModel ViewModel, joka seuraa valintoja ja niiden tilaa.
 * @param clickAreaViewId Näkymä, jonka klikkaukset käsitellään.
 * @param indicatorViewId Valintamerkki (ImageView).
 * @param onViewClick Kutsutaan klikkauksesta, kun valinta ei ole aktiivinen.
 * @param selectOnLongClick Jos true, pitkä painallus aloittaa valinnan.
 */
fun <T : Any> ViewHolderContext<T>.bindSelectionView(
    selectionViewModel: SelectionTracker<Any>,
    clickAreaViewId: Int,
    indicatorViewId: Int,
    onViewClick: ((ViewHolderContext<T>) -> Unit)? = null,
    selectOnLongClick: Boolean = true
) {
    val selectionView = findView<ImageView>(indicatorViewId).apply {
        // Indicator is shown only while selection is active; holders bound earlier keep their
        // state until rebound.
        visibility = if (selectionViewModel.isSelectionActive()) View.VISIBLE else View.GONE
        isSelected = selectionViewModel.isSelected(value)
        invalidate()
    }

    val clickView = findView<View>(clickAreaViewId).apply {
        setOnClickListener {
            // Click toggles selection while active, otherwise falls through to onViewClick, which
            // may be absent.
            onViewClicked(selectionViewModel, this@bindSelectionView, onViewClick, it)
        }
        if (selectOnLongClick) setOnLongClickListener {
            onViewLongClicked<T>(selectionViewModel, this@bindSelectionView, it)
        }
    }
}

private fun <T : Any> onViewClicked(
    selectionViewModel: SelectionTracker<Any>,
    holder: ViewHolderContext<T>,
    onViewClick: ((ViewHolderContext<T>) -> Unit)?,
    view: View
) {
    // Whether the click toggles or opens depends on active state at click time, not at bind time.
    if (selectionViewModel.isSelectionActive()) selectionViewModel.toggleSelection(holder.value)
    else onViewClick?.invoke(holder)
}

private fun <T : Any> onViewLongClicked(
    selectionViewModel: SelectionTracker<Any>,
    holder: ViewHolderContext<T>,
    view: View
): Boolean {
    // Long press starts selection with this item even if selection is already active;
    // startSelection is not silent, so the title becomes the count.
    selectionViewModel.startSelection(null, setOf(holder.value))
    // Returning true consumes the long press so no click follows.
    return true
}

fun Any.isSelectable(viewModel: SelectionTracker<Any>, ignoredTypes: List<KClass<*>>): Boolean {
    return when {
        // Items already selected count as not selectable.
        viewModel.isSelected(this) -> false
        // Matches the exact runtime class only; subclasses of an ignored type stay selectable.
        this::class in ignoredTypes -> false
        else -> true
    }
}

fun RecyclerView.requireDetailAdapter(): SpanSizeAdapter {
    // The cast is unchecked on the type argument; only a non-SpanSizeAdapter fails here.
    return adapter as? SpanSizeAdapter
        ?: throw IllegalArgumentException("Adapter $this is not of type DetailViewAdapter<Any>")
}

/**
 * Follows the selection of [selectionViewModel] on a media grid: each change rebinds the changed
 * rows and updates the action mode of [controller]; the action mode starts and ends with the
 * selection and carries its title. With [finishWhenEmpty] the selection ends once its last item is
 * deselected. [onActiveChanged] hears when selection mode starts or ends.
 */
fun Fragment.bindSelection(
    selectionViewModel: SelectionTracker<Any>,
    controller: SelectionActionModeController,
    recyclerView: RecyclerView,
    finishWhenEmpty: Boolean,
    onActiveChanged: (Boolean) -> Unit,
) {
    selectionViewModel.getSelectionChanges().observe(viewLifecycleOwner) { event ->
        val change = event.consume() ?: return@observe
        val adapter = recyclerView.requireDetailAdapter()
        val position = adapter.getPositionForId((change.item as HasDifferId).differId)
        if (finishWhenEmpty && !selectionViewModel.hasSelection()) selectionViewModel.clearSelection()
        // The payload asks the adapter for a partial rebind of the affected rows.
        adapter.notifyItemRangeChanged(position, change.range, 10)
        controller.onSelectionChanged(selectionViewModel)
    }
    selectionViewModel.getSelectionActive().observe(viewLifecycleOwner) { active ->
        controller.setActive(active)
        val adapter = recyclerView.requireDetailAdapter()
        adapter.notifyItemRangeChanged(0, adapter.itemCount, 10)
        onActiveChanged(active)
    }
    selectionViewModel.getTitle().observe(viewLifecycleOwner, TitleChangeHandler(controller))
}
