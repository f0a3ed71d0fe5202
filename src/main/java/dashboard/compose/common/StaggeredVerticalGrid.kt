/*
 * Lays out children as a staggered grid, putting each child into the currently shortest column so
 * the columns end at uneven heights. The measure policy is remembered per columnWidth and
 * maxColumns. measure picks the shortest column twice, once while measuring to size the layout and
 * once while placing. Both passes start from zero and see the same heights in the same order, so
 * each child lands in the column it was sized for.
 */
package dashboard.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.math.ceil

@Composable
fun StaggeredVerticalGrid (
    modifier: Modifier = Modifier,
    columnWidth: Dp,
    maxColumns: Int = 2,
    content: @Composable () -> Unit,
) {
    val measurePolicy = remember(columnWidth, maxColumns) {
        StaggeredVerticalGridMeasurePolicy(columnWidth, maxColumns)
    }
    Layout (measurePolicy = measurePolicy, content = content, modifier = modifier)
}

private class StaggeredVerticalGridMeasurePolicy(
    private val columnWidth: Dp,
    private val maxColumns: Int,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        // The column count is derived from maxWidth, so an unbounded width stops here with
        // IllegalStateException.
        check(constraints.hasBoundedWidth) { "Unbounded width not supported" }

        // For example, maxWidth 1000px with columnWidth 300px gives ceil(3.33)=4, capped at
        // maxColumns 2. Integer division then makes each column 500px, and a remainder, as with
        // 1001px, is left unused.
        val columns = minOf(ceil(constraints.maxWidth / columnWidth.toPx()).toInt(), maxColumns)
        val columnWidth = constraints.maxWidth / columns
        val itemConstraints = constraints.copy(maxWidth = columnWidth)
        val colHeights = IntArray(columns) { 0 } // track each column's height

        val placeables : MutableList<Placeable> = mutableListOf()

        measurables.forEach { measurable ->
            val column = getShortestColumn(colHeights)
            val placeable = measurable.measure(itemConstraints)
            colHeights[column] += placeable.height
            placeables.add(placeable)
        }

        // The tallest column sets the height, clamped to the constraints. With no children every
        // column is 0, so the result is minHeight.
        val height = colHeights.maxOrNull()
            ?.coerceIn(constraints.minHeight, constraints.maxHeight)
            ?: constraints.minHeight

        val width = constraints.maxWidth


        return layout(width, height) {

            val colY = IntArray(columns) { 0 }
            placeables.forEach { placeable ->
                val column = getShortestColumn(colY)
                placeable.place(
                    x = columnWidth * column,
                    y = colY[column]
                )
                colY[column] += placeable.height
            }


        }
    }

    /**
     * Only a strictly smaller height replaces the current pick, so ties go to the leftmost column,
     * and an empty array yields 0.
     */
    private fun getShortestColumn(colHeights: IntArray) : Int {
        var minHeight = Integer.MAX_VALUE
        var column = 0
        colHeights.forEachIndexed {index, height ->
            if (height < minHeight) {
                minHeight = height
                column = index
            }
        }
        return column
    }


}
