/*
 * Per-item layout record: input aspect ratio and full-span flag, plus computed columns and height.
 */
package app.gridspan

data class SpanData(
    val aspectRatio: Float = 0F,
    var columns: Int = 0,
    val fullSpan: Boolean = false,
    var finalHeight: Int = 0
)
