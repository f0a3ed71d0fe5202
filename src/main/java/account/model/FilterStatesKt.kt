/*
 * Reads and edits a FilterState in place, replacing a FilterSet with a copy whose activeItems is a
 * new set rather than mutating the old one. It also maps search count responses into face items
 * and filter items.
 */
package account.model

import de.obberix.myphotos.client.search.ResourceCountResponse

fun FilterState.hasActiveItems(): Boolean {
    return this.filterSets.any { it.value.activeItems.isNotEmpty() }
}

/**
 * True while items stay below the cap; e.g., 3 items with threshold 5 gives true, 5 items gives
 * false.
 */
fun FilterSet.canAddItem() = items.size < showItemThreshold

fun FilterState.removeItemFromAll(item: FilterItem) {
    for (entry in filterSets) {
        // Replacing entry values makes no structural change, so the map can be updated while it is
        // being iterated.
        entry.setValue(
            entry.value.copy(
                activeItems = entry.value.activeItems.withoutItem(item),
            )
        )
    }
}

fun FilterState.setItemChecked(groupId: String, item: FilterItem, checked: Boolean) {
    // An unknown groupId leaves the state unchanged.
    val set = filterSets[groupId]
    if (set != null) {
        filterSets[groupId] =
            set.copy(activeItems = if (checked) set.activeItems.withItem(item) else set.activeItems.withoutItem(item))
    }
}

private fun Set<FilterItem>.withItem(filterItem: FilterItem) = toMutableSet().apply { add(filterItem) }
private fun Set<FilterItem>.withoutItem(filterItem: FilterItem) = toMutableSet().apply { remove(filterItem) }

/**
 * Null input gives null, and a missing coverId becomes an empty string.
 */
fun List<ResourceCountResponse>?.toFaceItems() = this?.map {
    FaceItem(
        name = it.name,
        count = it.count,
        coverId = it.coverId ?: "",
    )
}

/**
 * Null input gives an empty set, and equal items collapse into one because FilterItem equality
 * compares setId and value.
 */
fun List<ResourceCountResponse>?.toFilterItems() = this?.map { categoryElement ->
    FilterItem(
        setId = categoryElement.id,
        value = categoryElement.name,
    )
}?.toSet() ?: setOf()
