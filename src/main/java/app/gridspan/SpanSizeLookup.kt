/*
 * Grid span lookup that returns each position's columns from a helper it gets through the lambda
 * on every call.
 */
package app.gridspan

import androidx.recyclerview.widget.GridLayoutManager

class SpanSizeLookup(private val spanSizeHelperProvider: () -> SpanSizeHelper) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int) = spanSizeHelperProvider().getSpanSize(position)
}
