/*
 * Splits albums by isLinked and returns the unlinked ones for OWNED, the linked ones for LINKED,
 * otherwise the list unchanged.
 */
package app.ui.profile

import account.model.Album

fun List<Album>.filterByType(filterType: FilterType): List<Album> {
    val linkedGroups = groupBy { it.isLinked }
    val linked = linkedGroups[true] ?: emptyList()
    val notLinked = linkedGroups[false] ?: emptyList()
    return when (filterType) {
        FilterType.OWNED -> notLinked
        FilterType.LINKED -> linked
        else -> this
    }
}
