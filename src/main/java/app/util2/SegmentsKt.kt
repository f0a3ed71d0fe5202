package app.util2

/**
 * Splits the list into segments where consecutive elements have a **segmented** measure of
 * some criterion that does not meet the `predicate` threshold.
 *
 * The function applies a `windowSize` to the criterion measure prior to comparing to
 * the `predicate` threshold.
 *
 * @param windowSize Number of elements before and after each element in the list
 * used in the measure of the criterion.
 * @param distance Measure the criterion of two elements in [List]
 * @param predicate Threshold at which we use to segment the list
 *
 * @return A list of segments where consecutive elements have measures of the
 * criterion that do not meet the `predicate` threshold.
 */
fun <T, R> List<T>.segmentBy(
    windowSize: Int,
    distance: (prev: T, next: T) -> R,
    predicate: (segmentedDistance: R, rawDistanceWindow: List<R>, prev: T, next: T) -> Boolean
): List<List<T>> {
    // Empty input gives no segments at all, not one empty segment.
    if (isEmpty()) return emptyList()
    // A single element forms one segment, and no distance is ever computed.
    if (size == 1) return listOf(this)

    val segments = mutableListOf<MutableList<T>>()
    var currentSegment = mutableListOf<T>()
    segments.add(currentSegment)

    var index = 0
    // Holds the n-1 distances between neighbours: distances[i] is between elements i and i+1.
    val distances = if (isEmpty()) {
        emptyList()
    } else {
        val iterator = iterator()
        var max = iterator.next()
        val lengths = mutableListOf<R>()
        while (iterator.hasNext()) {
            val next = iterator.next()
            lengths.add(distance(max, next))
            max = next
        }
        lengths
    }

    // There is one window per gap, so the loop runs n-1 times and index points at the left
    // element.
    for (window in slidingWindows(distances, windowSize)) {
        val prev = this[index]
        val next = this[index + 1]
        currentSegment.add(prev)

        // The predicate gets this gap's raw distance plus neighbouring distances from the window.
        val segmentedDistance = distance(prev, next)
        // A true result closes the current segment, and next starts a new one.
        if (predicate(segmentedDistance, window, prev, next)) {
            currentSegment = mutableListOf()
            segments.add(currentSegment)
        }

        index += 1
        // The last element is added only on the final gap, because prev never reaches it.
        if (index == this.lastIndex) currentSegment.add(next)
    }

    return segments
}

/**
 * Each window holds up to windowSize distances on each side, clipped at the ends: size 5,
 * windowSize 1, index 0 gives [0, 2).
 */
private fun <T> slidingWindows(list: List<T>, windowSize: Int): List<List<T>> {
    val windows = ArrayList<List<T>>(list.size)
    for ((index, _) in list.withIndex()) {
        val start = (index - windowSize).coerceAtLeast(0)
        val end = (index + windowSize + 1).coerceAtMost(list.size)
        // subList is a view backed by list, not a copy.
        windows.add(list.subList(start, end))
    }
    return windows
}
