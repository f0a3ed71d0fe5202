/*
 * Fills an event header row from its EventHeaderItem and keeps the row's check box in step with
 * selection mode. bindHeader sets the cover, title, date range and photo count and wires up
 * selection. bindSelection can run on its own to only toggle the check box.
 */
package app.event2

import app.R
import app.date.formatDateRange
import app.media.ImageLoader
import app.recycler.ViewHolderContext
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import selection.BaseSelectionViewModel
import selection.bindSelectionView

fun ViewHolderContext<EventHeaderItem>.bindHeader(selectionViewModel: BaseSelectionViewModel) {
    // image
    val imageView: ImageView = findView(R.id.image)
    // Glide sizes the cover to the image view's bounds.
    ImageLoader.load(imageView, value.coverUri)

    // description
    val titleView: TextView = findView(R.id.title)
    titleView.text = value.title
    val subTitleView: TextView = findView(R.id.subTitle)
    subTitleView.text = formatDateRange(value.startDate, value.endDate)

    val countView: TextView = findView(R.id.count)
    // The size is passed twice: once to pick the plural form and once as the format argument.
    countView.text = countView.resources.getQuantityString(R.plurals.event_photos_quantity_message, value.size, value.size)
    val lastChangedView: TextView = findView(R.id.lastChanged)
    // Header rows never show last-changed text.
    lastChangedView.visibility = View.GONE

    // check box
    bindSelectionView(selectionViewModel, R.id.selectionArea, R.id.checkBox)
}

fun ViewHolderContext<EventHeaderItem>.bindSelection(selectionViewModel: BaseSelectionViewModel) {
    val checkBox: View = findView(R.id.checkBox)

    // GONE rather than INVISIBLE, so the box takes no space outside selection mode.
    val visibility: Int = if (selectionViewModel.isSelectionActive()) {
        View.VISIBLE
    } else {
        View.GONE
    }
    checkBox.visibility = visibility
}
