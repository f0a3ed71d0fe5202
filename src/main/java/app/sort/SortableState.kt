/*
 * Holds one Boolean flag per sort option, all false by default, so callers can switch on single
 * flags with copy.
 */
package app.sort

data class SortableState(
        val showCreated: Boolean = false,
        val showAdded: Boolean = false,
        val showNewest: Boolean = false,
        val showOldest: Boolean = false,
        val showUploaded: Boolean = false,
        val showAToZ: Boolean = false,
        val showZToA: Boolean = false,
        val showCount: Boolean = false,
        val showChanged: Boolean = false)
