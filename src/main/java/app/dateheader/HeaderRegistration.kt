package app.dateheader

import android.content.Context
import android.view.View
import android.widget.TextView
import app.date.formatRelativeDate
import app.gridspan.SpanSizeAdapter
import app.recycler.ViewHolderContext
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import selection.BaseSelectionViewModel
import selection.bindSelectionView

/** Registers the selection header into this adapter. */
fun SpanSizeAdapter.registerSelectionHeader(selectionViewModel: BaseSelectionViewModel) {
    // Both registrations use the same view type, so an adapter should register only one of them.
    register<HeaderItem>(
        viewType = ResIdsGroupFour.p1,
        registerItem = {
            applySelectionVisibility(selectionViewModel)
        },
        bindItem = {
            bindSelectionHeader(this, selectionViewModel)
        },
    )
    // A header's stable id is its differId, so the headers of a list don't share one id.
    itemIdSelectors[ResIdsGroupFour.p1] = { (it as HeaderItem).differId }
}

/** Registers date headers into this adapter. */
fun SpanSizeAdapter.registerDateHeader(context: Context) {
    register<HeaderItem>(
        viewType = ResIdsGroupFour.p1,
        bindItem = {
            bindDateHeader(context, this)
        },
    )
}

private fun bindSelectionHeader(
    register: ViewHolderContext<HeaderItem>,
    selectionViewModel: BaseSelectionViewModel,
) {
    register.bindSelectionView(
        selectionViewModel = selectionViewModel,
        clickAreaViewId = ResIdsGroupTwo.J2,
        indicatorViewId = ResIdsGroupTwo.c6,
    )

    // The date text is left untouched for payload 10.
    if (register.payload == 10) return
    val textView = register.findView<TextView>(ResIdsGroupTwo.S6)
    // The view's own context is used here, unlike bindDateHeader, which uses the context passed at
    // registration.
    textView.text = register.value.date.formatRelativeDate(register.viewHolder.itemView.context)
}

/** Shows the checkbox only while selection is active. */
fun ViewHolderContext<HeaderItem>.applySelectionVisibility(
    selectionViewModel: BaseSelectionViewModel,
) {
    val checkBox = findView<View>(ResIdsGroupTwo.c6)
    // GONE rather than INVISIBLE, so the checkbox takes no space while selection is off.
    checkBox.visibility = if (selectionViewModel.isSelectionActive()) View.VISIBLE else View.GONE
}

private fun bindDateHeader(
    context: Context,
    register: ViewHolderContext<HeaderItem>,
) {
    val textView = register.findView<TextView>(ResIdsGroupTwo.S6)
    textView.text = register.value.date.formatRelativeDate(context)
}
