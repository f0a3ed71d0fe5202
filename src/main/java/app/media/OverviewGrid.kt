package app.media

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenIds
import app.view.getWindowSize

/**
 * The number of columns of an overview grid: as many overview columns as fit the window's width,
 * at least one.
 */
fun Fragment.recyclerWidth(recyclerView: RecyclerView): Int =
    (recyclerView.getWindowSize().x / resources.getDimensionPixelSize(DimenIds.overviewColumnWidth)).coerceAtLeast(1)

/**
 * Scrolls back to the first item.
 */
fun RecyclerView.resetScroll() = scrollToPosition(0)
