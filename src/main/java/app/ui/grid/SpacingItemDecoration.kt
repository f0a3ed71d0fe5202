/*
 * Gives every child whose adapter view type equals `viewType` an equal `space` inset on all four
 * sides; children of other types get no offset.
 */
package app.ui.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val space: Int, private val viewType: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Children that are being removed or are not yet bound have no adapter position and are
        // skipped.
        if (position == RecyclerView.NO_POSITION) return

        val adapter = parent.adapter
        // A missing adapter yields a null type, which never matches, so no offset is applied.
        val type = adapter?.getItemViewType(position)

        if (type == viewType) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }
}
