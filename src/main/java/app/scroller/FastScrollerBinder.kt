/*
 * Supplies the fast scroller's bubble text for whichever adapter row the scroller points at.
 * bindFastScroller reads the sort mode once and picks a per-image text function for it. It then
 * hands the scroller a callback that looks up the row by index and formats it: images go through
 * that function, date headers become a relative date, and the filter bar gets a fixed unsupported
 * string. Because the sort mode is captured at bind time, a later sort change needs another bind
 * call before the bubble text follows it.
 */
package app.scroller

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.dateheader.HeaderItem
import app.filter.FilterBar
import app.date.formatRelativeDateWithDefaults
import app.recycler.DefaultAdapter
import app.res.StringIds
import app.resources2.getString
import app.sort.SortMode
import app.sort.SortPreferences
import account.model.BaseImage
import de.obberix.myphotos.feature.fastscroller.FastScrollerView
import kotlin.text.first

/** The bubble text of a media item. */
typealias ItemToTextProvider = (BaseImage) -> String

// Bridges the [SortPreferences] and some app-specific functionality with the [FastScrollerView] module feature.

private fun getScrollerBubbleText(
    recyclerView: RecyclerView,
    textGetter: ItemToTextProvider,
    fastScrollerView: FastScrollerView,
    index: Int
): String {
    // The cast throws if the adapter is null or not a DefaultAdapter, so binding requires that
    // adapter type.
    val adapter = recyclerView.adapter as DefaultAdapter<*>

    val targetItem = adapter.getItemAt(index)

    return when (targetItem) {
        is BaseImage -> textGetter(targetItem)
        is HeaderItem -> targetItem.date.formatRelativeDateWithDefaults(fastScrollerView.context)
        is FilterBar -> fastScrollerView.getString(StringIds.filterUnsupported)

        else -> throw IllegalArgumentException("No fast scroller support for $targetItem")
    }
}

/**
 * A sort mode outside the listed groups throws here, when the scroller is bound, not when a bubble
 * is first shown.
 */
private fun createBubbleTextProvider(sortBy: SortMode, context: Context): ItemToTextProvider {
    return when (sortBy) {
        SortMode.NEWEST,
        SortMode.OLDEST -> {
            { image -> getDateBubbleText(context, image) }
        }
        SortMode.LAST_UPLOADED, SortMode.LAST_CREATED, SortMode.LAST_ADDED -> {
            { image -> getAddedDateBubbleText(context, image) }
        }
        SortMode.A_TO_Z,
        SortMode.Z_TO_A -> {
            { image -> getAlphabeticBubbleText(image) }
        }
        else ->
            throw IllegalStateException("SortBy ${sortBy.name} is not supported by media bubble text getter")
    }
}

private fun getDateBubbleText(context: Context, image: BaseImage): String {
    val time: Long = image.metadata.date
    return time.formatRelativeDateWithDefaults(context)
}

private fun getAddedDateBubbleText(context: Context, image: BaseImage): String {
    val time: Long = image.metadata.addedDate
    return time.formatRelativeDateWithDefaults(context)
}

private fun getAlphabeticBubbleText(image: BaseImage): String {
    // Only the first character is used, so a filename "beach.jpg" shows "b"; an empty filename
    // makes first() throw.
    return image.filename.first().toString()
}

/**
 * Attach and bind the [FastScrollerView] with the application so it can alphabetically and date scroll the screen.
 *
 * @param recyclerView the [RecyclerView] the scroller gets attached to.
 * @param viewModel attach the 'A-Z' and 'Time' capabilities.
 */
fun FastScrollerView.bindFastScroller(recyclerView: RecyclerView, viewModel: SortPreferences) {
    val sortBy = viewModel.sortMode
    val textGetter = createBubbleTextProvider(sortBy, context)

    attachRecyclerView(recyclerView, 50) {
        getScrollerBubbleText(recyclerView, textGetter, this, it)
    }
}
