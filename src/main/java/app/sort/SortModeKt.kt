/*
 * Sorts album lists by a chosen SortMode and gives each mode a display label. sortBy dispatches to
 * private extensions that each return a new sorted list, leaving the receiver unchanged; modes
 * without a case get the receiver back as is.
 */
package app.sort

import account.model.Album

/**
 * LAST_UPLOADED and LAST_ADDED reach else, so for those modes the list comes back in its original
 * order.
 */
fun List<account.model.Album>.sortBy(sortBy: app.sort.SortMode): List<account.model.Album> = when (sortBy){
    app.sort.SortMode.NEWEST -> sortByNewest()
    app.sort.SortMode.OLDEST -> sortByOldest()
    app.sort.SortMode.LAST_CREATED -> sortByLastCreated()
    app.sort.SortMode.A_TO_Z -> sortByTitle()
    app.sort.SortMode.Z_TO_A -> sortByZToA()
    app.sort.SortMode.ELEMENT_COUNT -> sortByCount()
    app.sort.SortMode.LAST_CHANGED -> sortByLastChanged()
    else -> this
}

// Stable sorts: albums without a name go last, then by name, then by start date.
private fun List<account.model.Album>.sortByTitle(): List<account.model.Album> = sortedBy { it.startDate }
        .sortedBy { it.name }
        .sortedBy { it.name.isNullOrBlank() }

/**
 * With nullable keys, sortedByDescending puts albums whose key is null after all others.
 */
private fun List<account.model.Album>.sortByLastChanged(): List<account.model.Album> = sortedByDescending { it.tsChanged }

private fun List<account.model.Album>.sortByCount(): List<account.model.Album> = sortedByDescending { it.photoCount }

private fun List<account.model.Album>.sortByLastCreated(): List<account.model.Album> = sortedByDescending { it.tsCreated }

/**
 * The key falls back from startDate to tsChanged to tsCreated, so an album with no start date is
 * placed by its change time; if all three are null it sorts last here but first in sortByOldest.
 */
private fun List<account.model.Album>.sortByNewest(): List<account.model.Album> = sortedByDescending { it.startDate ?: it.tsChanged ?: it.tsCreated }

private fun List<account.model.Album>.sortByOldest(): List<account.model.Album> = sortedBy { it.startDate ?: it.tsChanged ?: it.tsCreated }

// Stable sorts: albums without a name go last, then by name descending, then by start date.
private fun List<account.model.Album>.sortByZToA(): List<account.model.Album> = sortedBy { it.startDate }
        .sortedByDescending { it.name }
        .sortedBy { it.name.isNullOrBlank() }


/**
 * This when has no else, so adding a SortMode constant stops compilation here until it gets a
 * label.
 */
fun app.sort.SortMode.label(): String = when (this) {
    app.sort.SortMode.NEWEST -> "Newest"
    app.sort.SortMode.OLDEST -> "Oldest"
    app.sort.SortMode.LAST_CREATED -> "Last Created"
    app.sort.SortMode.LAST_UPLOADED -> "Last Uploaded"
    app.sort.SortMode.A_TO_Z -> "A To Z"
    app.sort.SortMode.LAST_ADDED -> "Last Added"
    app.sort.SortMode.Z_TO_A -> "Z To A"
    app.sort.SortMode.ELEMENT_COUNT -> "Element Count"
    app.sort.SortMode.LAST_CHANGED -> "Last Changed"
}
