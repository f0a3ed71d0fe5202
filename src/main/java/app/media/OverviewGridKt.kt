package app.media

import androidx.recyclerview.widget.RecyclerView
import app.res.DimenIds
import app.view.getWindowSize

/** The number of overview columns that fit the window's width, at least one. */
fun recyclerWidth(recyclerView: RecyclerView): Int =
    (recyclerView.getWindowSize().x / recyclerView.resources.getDimensionPixelSize(DimenIds.overviewColumnWidth)).coerceAtLeast(1)

/** Scrolls the list back to its first item. */
fun RecyclerView.resetScroll() = scrollToPosition(0)
