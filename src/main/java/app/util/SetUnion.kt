/*
 * Merges both iterables into one set: receiver elements first, duplicates collapsed.
 */
package app.util

infix fun <T> Iterable<T>.union(other:Iterable<T>): Set<T> {
    val set = this.toMutableSet()
    val otherSet = other.toMutableSet()
    set.addAll(other)
    otherSet.addAll(this)
    set.addAll(otherSet)
    return set
}
