/*
 * Orders scroller hints by relative position, smallest first, ignoring text and item count.
 */
package app.scroller

import kotlin.comparisons.compareValues

/**
 * Compare the [ScrollerHint.relativePosition] only, ascending.
 */
class AscendingPositionComparator : Comparator<ScrollerHint> {
    override fun compare(a: ScrollerHint, b: ScrollerHint): Int = compareValues(a.relativePosition, b.relativePosition)
}
