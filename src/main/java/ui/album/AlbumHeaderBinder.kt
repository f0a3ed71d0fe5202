/*
 * Fills an album header row from its AlbumHeaderItem. It loads the cover at a size derived from
 * containerWidth, then sets the title, the formatted date range, and quantity strings for the
 * photo and video counts. bindAlbumHeader does the full bind and can also wire a share button and
 * the selection helper. bindSelection is a lighter pass that only toggles the selection indicator,
 * which is the same view c6.
 */
package ui.album

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.date.formatDateRange
import app.media.getAnalyticsParams
import extensions.load
import app.recycler.ViewHolderContext
import app.res.ResIdsGroupSeven
import app.res.ResIdsGroupTwo
import app.resources2.getQuantityText
import com.google.android.material.button.MaterialButton
import selection.SelectionTracker
import selection.bindSelectionView

/**
 * Binds cover image, title, date range, and photo/video counts of an album
 * header item. Optionally shows a share button and binds the selection state.
 */
fun ViewHolderContext<AlbumHeaderItem>.bindAlbumHeader(
    containerWidth: Int,
    selectionViewModel: SelectionTracker<Any>? = null,
    isSharedContext: Boolean = false,
    isProjectContext: Boolean = false,
    onClickAction: () -> Unit = {},
) {
    findView<ImageView>(ResIdsGroupTwo.i1).load(
        value.coverUri?.getAnalyticsParams(containerWidth),
    )
    findView<TextView>(ResIdsGroupTwo.X6).text = value.title
    findView<TextView>(ResIdsGroupTwo.C6).text = formatDateRange(
        value.startDate,
        value.endDate,
    )
    // In a project context, photoCount is treated as including videos, so the videos are
    // subtracted: photoCount 10 and videoCount 3 show a count of 7 photos.
    val photoCount = if (isProjectContext) {
        value.photoCount - value.videoCount
    } else {
        value.photoCount
    }
    val photosText = viewHolder.itemView.getQuantityText(ResIdsGroupSeven.j, photoCount)
    val videosText = viewHolder.itemView.getQuantityText(
        ResIdsGroupSeven.k,
        value.videoCount
    )
    findView<TextView>(ResIdsGroupTwo.l6).text = photosText
    findView<TextView>(ResIdsGroupTwo.m6).text = videosText

    // The share button is only ever made visible here. When isSharedContext is false, its
    // visibility stays as the layout or an earlier bind left it.
    if (isSharedContext) {
        findView<MaterialButton>(ResIdsGroupTwo.V2).visibility = View.VISIBLE
        findView<MaterialButton>(ResIdsGroupTwo.V2).setOnClickListener { onClickAction() }
    }

    // Without a tracker, the click area E0 and the indicator c6 get no selection binding.
    if (selectionViewModel != null) {
        bindSelectionView(
            selectionViewModel,
            clickAreaViewId = ResIdsGroupTwo.E0,
            indicatorViewId = ResIdsGroupTwo.c6,
        )
    }
}

/**
 * Shows the selection indicator only while selection is active.
 */
fun ViewHolderContext<AlbumHeaderItem>.bindSelection(
    selectionViewModel: SelectionTracker<Any>,
) {
    // The indicator uses GONE rather than INVISIBLE, so it takes no space while selection is
    // inactive.
    findView<View>(ResIdsGroupTwo.c6)
        .visibility = if (selectionViewModel.isSelectionActive()) View.VISIBLE else View.GONE
}
