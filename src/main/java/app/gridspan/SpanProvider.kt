/*
 * Supplies item count, per-position span input and adapter change notifications to the span
 * calculator.
 */
package app.gridspan

import androidx.recyclerview.widget.RecyclerView

interface SpanProvider {

    fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver)

    fun getItemCount(): Int

    fun getSpanData(position: Int): SpanData
}
