/*
 * Orders scroller hints so larger item counts come first; other fields are ignored.
 */
package app.scroller

import kotlin.comparisons.compareValues

/**
 * Compare [ScrollerHint.itemCount] only, descending.
 */
class DescendingItemCountComparator : Comparator<ScrollerHint> {
    override fun compare(a: ScrollerHint, b: ScrollerHint): Int = compareValues(b.itemCount, a.itemCount)
}
