/*
 * Registers a grid cell for `BaseImage` items on a `SpanSizeAdapter`, in two variants: one driven
 * by a `SelectionTracker` with an optional rating bar, and one with a plain thumbnail click. Both
 * variants map `BaseImage` to the same view type, derive row ids from the item id, and install a
 * factory for `DefaultViewHolder`s whose injector binds the cell. Each bind first hides every
 * badge, then loads the thumbnail sized to the adapter's row height, then shows only the badges
 * that apply to a video. In the selection variant the overlay is set when the view is attached; in
 * the basic variant it is always forced off.
 */
package app.ui.grid

import account.model.BaseImage
import account.model.Video
import account.model.formatDuration
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.gridspan.SpanSizeAdapter
import app.media.getAnalyticsParams
import app.media.getLoadSource
import app.media.isOnline
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import com.bumptech.glide.RequestBuilder
import selection.SelectionTracker
import selection.bindSelectionView

/**
 * Both setup functions write the same map keys, so whichever one runs last on an adapter decides
 * how `BaseImage` cells bind.
 */
fun SpanSizeAdapter.setupMediaAdapter(
    selectionViewModel: SelectionTracker<Any>,
    recyclerAdapter: SpanSizeAdapter,
    requestBuilder: RequestBuilder<Drawable>,
    ratingBarOption: Boolean = false,
    onMediaClick: (BaseImage) -> Unit = {}
) {
    val mediaViewType = ResIdsGroupFour.mediaGridItem

    viewTypeMap[BaseImage::class] = mediaViewType
    // The row id is the item id's hash widened to Long, so the same id gives the same row id
    // across list updates.
    itemIdSelectors[mediaViewType] = { content ->
        (content as BaseImage).id.hashCode().toLong()
    }

    viewFactories[mediaViewType] = { view ->
        DefaultViewHolder<BaseImage>(
            view,
            injector = { context ->
                bindSelectionClick(context, selectionViewModel, onMediaClick)

                // Payload 10 only refreshes the selection state, so the content is not rebound.
                if (context.payload != 10) {
                    // Labels are reset before `bindBadges` so that a recycled holder which last
                    // showed a failed or processing video does not keep those badges.
                    hideLabels(context)
                    bindThumbnail(context, recyclerAdapter, requestBuilder)
                    bindBadges(context)

                    if (ratingBarOption) {
                        bindRating(context)
                    }
                }
            },
            onInitViewHolder = {},
            onViewAttachedToWindow = { context ->
                bindSelection(context, selectionViewModel)
            },
            onViewDetachedFromWindow = {},
            onViewRecycled = {},
        )
    }
}

fun SpanSizeAdapter.setupBasicAdapter(
    adapter: SpanSizeAdapter,
    builder: RequestBuilder<Drawable>,
    onClick: (BaseImage) -> Unit
) {
    val mediaViewType = ResIdsGroupFour.mediaGridItem

    viewTypeMap[BaseImage::class] = mediaViewType
    itemIdSelectors[mediaViewType] = { content ->
        (content as BaseImage).id.hashCode().toLong()
    }

    viewFactories[mediaViewType] = { view ->
        DefaultViewHolder<BaseImage>(
            view,
            injector = { context ->
                hideLabels(context)
                bindThumbnail(context, adapter, builder)

                context.findView<View>(ResIdsGroupTwo.selectionOverlay).isVisible = false
                context.findView<ImageView>(ResIdsGroupTwo.mediaThumbnail).setOnClickListener {
                    // `context.value` is read when the click happens, so the callback gets the
                    // item bound at that moment rather than one captured when the listener was
                    // set.
                    onClick(context.value)
                }

                bindBadges(context)
            },
            onInitViewHolder = {},
            onViewAttachedToWindow = {},
            onViewDetachedFromWindow = {},
            onViewRecycled = {}
        )
    }
}

private fun hideLabels(context: DefaultViewHolderContext<BaseImage>) {
    context.findView<View>(ResIdsGroupTwo.durationText).isVisible = false
    context.findView<View>(ResIdsGroupTwo.processingLabel).isVisible = false
    context.findView<View>(ResIdsGroupTwo.failedLabel).isVisible = false
    context.findView<View>(ResIdsGroupTwo.warningIcon).isVisible = false
}

private fun bindRating(context: DefaultViewHolderContext<BaseImage>) {
    (context.findView(ResIdsGroupTwo.ratingBar) as RatingBar).apply {
        // The rating is always written, but the bar is shown only for a positive value; a rating
        // of 0 leaves it hidden.
        context.value.metadata.rating.let {
            this.rating = it.toFloat()
            this.isVisible = it > 0f
        }
    }
}

private fun bindSelectionClick(
    context: DefaultViewHolderContext<BaseImage>,
    viewModel: SelectionTracker<Any>,
    onItemClicked: (BaseImage) -> Unit
) {
    context.bindSelectionView(
        clickAreaViewId = ResIdsGroupTwo.mediaThumbnail,
        indicatorViewId = ResIdsGroupTwo.selectionOverlay,
        onViewClick = {
            onItemClicked(context.value)
        },
        selectionViewModel = viewModel
    )
}

private fun bindBadges(context: DefaultViewHolderContext<BaseImage>) {
    val time = context.findView<TextView>(ResIdsGroupTwo.durationText)
    val processing = context.findView<TextView>(ResIdsGroupTwo.processingLabel)
    val failed = context.findView<TextView>(ResIdsGroupTwo.failedLabel)
    val warning = context.findView<ImageView>(ResIdsGroupTwo.warningIcon)

    when (val content = context.value) {
        is Video -> {
            time.apply {
                // A null duration sets null text, which leaves the TextView empty while it stays
                // visible.
                text = content.metadata.duration?.formatDuration()
                isVisible = true
            }

            when {
                // If a video is both transcoding and failed, only the processing label shows,
                // because this branch is checked first and `hideLabels` already hid the failure
                // badges.
                content.isBeingTranscoded -> processing.isVisible = true
                content.conversionFailed -> {
                    failed.isVisible = true
                    warning.isVisible = true
                }
                else -> {
                    processing.isVisible = false
                    failed.isVisible = false
                    warning.isVisible = false
                }
            }
        }
        else -> {}
    }
}

private fun bindSelection(context: DefaultViewHolderContext<BaseImage>, viewModel: SelectionTracker<out Any>) {
    // The overlay shows whenever any selection is active, not only when this item is selected, and
    // it is refreshed each time the view attaches.
    context.findView<View>(ResIdsGroupTwo.selectionOverlay).isVisible = viewModel.isSelectionActive()
}

private fun bindThumbnail(
    context: DefaultViewHolderContext<BaseImage>,
    adapter: SpanSizeAdapter,
    glide: RequestBuilder<Drawable>
) {
    // The height is looked up for the holder's current position and used both as the container
    // height and as the input to the request URI.
    val mediaSize = adapter.getItemHeight(context.viewHolder.absoluteAdapterPosition)
    val mediaUri = context.value.uri.getAnalyticsParams(mediaSize)
    val mediaScale = context.value.thumbnailScale(isOnline = context.value.isOnline())
    val mediaTarget = context.findView<ImageView>(ResIdsGroupTwo.mediaThumbnail)

    context.findView<ConstraintLayout>(ResIdsGroupTwo.thumbnailContainer).apply {
        val params = layoutParams
        params.height = mediaSize

        // Caching on disk is turned off, and the load source is made part of Glide's cache key, so
        // the same URI loaded from different sources is not served from one memory entry.
        glide
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .signature(context.value.getLoadSource())
            .sizeMultiplier(mediaScale)
            .load(mediaUri)
            .into(mediaTarget)
    }
}

/**
 * Offline items wider than 1280 are requested at a reduced multiplier: a width of 2000 gives 0.8
 * and 4000 gives 0.7, while 1280 or any online item gives 0.9.
 */
private fun BaseImage.thumbnailScale(isOnline: Boolean): Float {
    return if (!isOnline && metadata.width > 1280) {
        if (metadata.width <= 3_100) 0.8f
        else 0.7f
    } else 0.9f
}
