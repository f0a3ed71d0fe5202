/*
 * Holds the open row's items and their summed aspect ratio.
 */
package app.gridspan

internal data class LastRow(
    val items: MutableList<SpanData> = mutableListOf(),
    var aspectRatio: Float = 0F
)
