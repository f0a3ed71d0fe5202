/*
 * Converts between nullable start/end pairs and LongRange, in both directions.
 */
package valretor

import androidx.core.util.Pair
import kotlin.ranges.LongRange

fun Pair<Long?, Long?>.toRange(): LongRange = toRangeOrEmpty()
fun LongRange.toPair(): Pair<Long?, Long?> = toPairImpl()

/**
 * If either end is null, the result is LongRange.EMPTY.
 */
private fun Pair<Long?, Long?>.toRangeOrEmpty() =
    if (first != null && second != null) LongRange(first!!, second!!) else LongRange.EMPTY

private fun LongRange.toPairImpl(): Pair<Long?, Long?> = Pair(first, last)
