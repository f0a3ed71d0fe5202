package app.event2

import app.R
import app.date.DateFormats
import app.media.ImageLoader
import app.media.thumbnailUri
import app.recycler.ViewHolderContext
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import selection.BaseSelectionViewModel
import selection.bindSelectionView

/**
 * Fills the header views from value; the title may be null, which leaves the title view empty.
 */
fun ViewHolderContext<EventHeaderItem>.bindHeader(selectionViewModel: BaseSelectionViewModel) {
    // image
    val imageView: ImageView = +(R.id.image)
    // Requests a thumbnail sized to the image view's maximum bounds rather than the full cover.
    val uri: String? = value.coverUri.thumbnailUri(imageView.maxWidth, imageView.maxHeight)
    ImageLoader.load(imageView, uri)

    // description
    val titleView: TextView = +(R.id.title)
    titleView.text = value.title
    val subTitleView: TextView = +(R.id.subTitle)
    subTitleView.text = DateFormats.formatDateRange(value.startDate, value.endDate)

    val countView: TextView = +(R.id.count)
    // The count is passed twice: once to pick the plural form, once as the format argument.
    countView.text = countView.resources.getQuantityString(R.plurals.event_photos_quantity_message, value.size, value.size)
    val lastChangedView: TextView = +(R.id.lastChanged)
    // The header has no last-changed info, so the shared layout's view is hidden.
    lastChangedView.visibility = View.GONE

    // check box
    bindSelectionView(selectionViewModel, R.id.selectionArea, R.id.checkBox)
}

/**
 * Only toggles checkbox visibility; the checked state is handled by bindSelectionView.
 */
fun ViewHolderContext<EventHeaderItem>.bindSelection(selectionViewModel: BaseSelectionViewModel) {
    val checkBox: View = +(R.id.checkBox)

    val visibility: Int = if (selectionViewModel.isSelectionActive) {
        View.VISIBLE
    } else {
        View.GONE
    }
    checkBox.visibility = visibility
}
