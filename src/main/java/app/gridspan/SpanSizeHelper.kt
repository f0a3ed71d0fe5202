/*
 * Works out how many of 16 grid columns each adapter position takes, and its height, by packing
 * items left to right into rows whose summed aspect ratios approach the target ratio. Work is lazy
 * and runs in position order. Asking about a position lays out items until that position is final,
 * appending them to spanDataList, while currentRow holds items whose row is still open. Every
 * adapter change except the payload case clears both, so the next query recomputes from position
 * 0.
 */
package app.gridspan

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class SpanSizeHelper(
    private val provider: SpanProvider,
    private val targetDimension: TargetDimension
) {

    /**
     * Final records indexed by adapter position; finishRow and addFullSpan only ever append to it,
     * in order.
     */
    private val spanDataList = mutableListOf<SpanData>()
    /**
     * Items already placed whose row has not closed, so their columns and height are not yet
     * valid.
     */
    private val currentRow = LastRow()

    init {
        provider.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                reset()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                reset()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                // Changes carrying payload 10 keep the computed spans
                if (payload != 10) {
                    reset()
                }
            }

            override fun onChanged() {
                reset()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                reset()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                reset()
            }
        })
    }

    fun getItemHeight(position: Int): Int {
        ensureComputed(position)
        return spanDataList[position].finalHeight
    }

    fun getSpanSize(position: Int): Int {
        ensureComputed(position)
        return spanDataList[position].columns
    }

    // Lays out further items until the given position has span data
    private fun ensureComputed(position: Int) {
        if (position < spanDataList.size) {
            return
        }

        while (spanDataList.size <= position) {
            // The next unplaced position follows both the final items and the open ones; one call
            // may finalize zero or several positions, so the loop checks again.
            layoutItem(position = spanDataList.size + currentRow.items.size)
        }
    }

    /**
     * addItem calls back into this to read ahead until a row closes; columns defaults to 16, the
     * full row width.
     */
    private fun layoutItem(
        columns: Int = 16,
        position: Int
    ) {
        val targetDimension = targetDimension

        val spanData = this.provider.getSpanData(position)
        when {
            spanData.fullSpan -> addFullSpan(columns, targetDimension, spanData)
            isThresholdReached(spanData) ->
                addPanoramaItem(columns, targetDimension, spanData, position)

            else -> addItem(columns, targetDimension, spanData, position)
        }
    }

    private fun addFullSpan(columns: Int, targetDimension: TargetDimension, spanData: SpanData) {
        this.finishRow(this.currentRow, columns, targetDimension, false)
        spanData.columns = columns
        spanDataList.add(spanData)
        clearRow(this.currentRow)
    }

    /**
     * An empty row never hits the threshold, so the first item always joins the row, even when it
     * is wider than the target.
     */
    private fun isThresholdReached(item: SpanData) =
        this.currentRow.aspectRatio != 0F && this.currentRow.aspectRatio + item.aspectRatio > this.targetDimension.ratio

    private fun SpanData.isPanorama() = aspectRatio >= targetDimension.ratio

    private fun addItem(
        columns: Int,
        targetDimension: TargetDimension,
        spanData: SpanData,
        position: Int
    ) {
        this.appendToRow(
            this.currentRow,
            spanData, spanData.aspectRatio
        )

        if (canLayout(position)) {
            layoutItem(position = position.inc())
        } else {
            this.finishRow(this.currentRow, columns, targetDimension, false)
        }
    }

    /**
     * The open row closes filling all 16 columns, and this item starts the next row. That row
     * closes at once only if the item alone reaches the target ratio or is the last item.
     */
    private fun addPanoramaItem(
        columns: Int,
        targetDimension: TargetDimension,
        spanData: SpanData,
        position: Int
    ) {
        finishRow(currentRow, columns, targetDimension, true)
        appendToRow(currentRow, spanData, spanData.aspectRatio)

        if (spanData.isPanorama() || provider.getItemCount() - 1 == position) {
            finishRow(currentRow, columns, targetDimension, false)
        }
    }

    /**
     * Clears final and open state so layout restarts from position 0 on the next query.
     */
    private fun reset() {
        while (spanDataList.isNotEmpty()) {
            spanDataList.removeAt(0)
        }

        while (currentRow.items.isNotEmpty()) {
            currentRow.items.removeAt(0)
        }

        this.currentRow.aspectRatio = 0F
    }

    private fun appendToRow(row: LastRow, spanData: SpanData, itemRatio: Float) {
        row.aspectRatio += itemRatio
        row.items.add(spanData)
    }

    /**
     * Example with ratio 2.0 and height 400, for an unfilled row holding one item of ratio 1.0:
     * rowAspectRatio is 1.5, columns are floor(16/1.5)=10, finalColumns is min(15,16)=15, all 5
     * excess columns go to that item for 15, scaleFactor is 1.5 and height is 600.
     */
    private fun finishRow(
        row: LastRow,
        columns: Int,
        targetDimension: TargetDimension,
        fillColumns: Boolean
    ) {
        if (row.items.isEmpty()) {
            return
        }

        // The floor at 0.75 of the target keeps a short row, such as a lone trailing item, from
        // stretching across the whole width.
        val rowAspectRatio = max(row.aspectRatio, targetDimension.ratio * 0.75F)
        var totalColums = 0
        row.items.forEach {
            it.columns = (columns * it.aspectRatio / rowAspectRatio).toInt()
            totalColums += it.columns
        }

        val finalColumns = if (fillColumns) {
            columns
        } else {
            // An unfilled row widens by at most half its own width, capped at 16.
            min((totalColums * 1.5F).toInt(), columns)
        }
        val excessColumns = finalColumns - totalColums
        val scaleFactor = finalColumns / totalColums.toFloat()

        var assignedRemaining = excessColumns
        row.items.forEach {
            // Excess is shared in proportion to each item's columns and floored; the leftover from
            // flooring goes to the last item below. Every item in the row gets the same height,
            // scaled by how much the row widened.
            val eachExcess = (excessColumns * (it.columns / totalColums.toFloat())).toInt()
            it.columns += eachExcess
            assignedRemaining -= eachExcess

            val originalTileHeight = targetDimension.height
            val scaledHeight = originalTileHeight * scaleFactor

            it.finalHeight = scaledHeight.toInt()
        }

        if (assignedRemaining > 0) {
            row.items.last().columns += assignedRemaining
        }

        this.spanDataList.addAll(row.items)
        clearRow(row)
    }

    private fun clearRow(row: LastRow) {
        row.items.clear()
        row.aspectRatio = 0F
    }

    private fun canLayout(position: Int) = provider.getItemCount() > position + 1

    companion object {
        const val MAX_SPAN_SIZE = 8
    }

}
