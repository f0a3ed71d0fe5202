/*
 * Registers a row type for EmptyFilterResult on a SpanSizeAdapter and binds its text. The binder
 * picks a video-only message when the active items hold a video type item and no image type item.
 */
package app.filter

import account.model.FilterItem
import android.widget.TextView
import app.gridspan.SpanSizeAdapter
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds

/**
 * True only if video is present and image is absent, so [video, raw] gives true and [video, image]
 * gives false.
 */
private fun isVideoOnly(filterItems: List<FilterItem>): Boolean = containsVideo(filterItems) && lacksImage(filterItems)

private fun lacksImage(filterItems: List<FilterItem>): Boolean = !filterItems.contains(FilterItem(null, "image"))

private fun containsVideo(filterItems: List<FilterItem>): Boolean = filterItems.contains(FilterItem(null, "video"))

private fun bindFilterResult(context: DefaultViewHolderContext<EmptyFilterResult>) {
    val activeFilterItems = context.value.activeFilterItems
    val title = if (isVideoOnly(activeFilterItems)) {
        StringIds.empty_filter_result_video_only
    } else {
        StringIds.empty_filter_result
    }
    context.findView<TextView>(ResIdsGroupTwo.empty_filter_result_text).setText(title)
}

fun SpanSizeAdapter.registerFilterAdapter() {
    val viewType = ResIdsGroupFour.empty_filter_result
    viewTypeMap[EmptyFilterResult::class] = viewType
    // Every row of this type gets the same item id, the view type itself.
    itemIdSelectors[viewType] = { _ ->
        viewType.toLong()
    }
    // Holders bind through bindFilterResult; the other lambdas passed are empty.
    viewFactories[viewType] = { view ->
        DefaultViewHolder(view, ::bindFilterResult, {}, {}, {}, {})
    }
}
