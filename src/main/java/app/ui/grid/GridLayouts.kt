/*
 * Builds the RecyclerView grid layout used for the photo grid.
 */
package app.ui.grid

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.gridspan.SpanSizeHelper
import app.gridspan.SpanSizeLookup

class GridLayouts {
    companion object {
        fun create(context: Context, provider: () -> SpanSizeHelper): GridLayoutManager {
            // The grid has 16 spans. SpanSizeLookup sets each item's width from the helper that
            // the provider returns.
            return GridLayoutManager(context, 16).apply {
                spanSizeLookup = SpanSizeLookup(provider)
            }
        }
    }
}
