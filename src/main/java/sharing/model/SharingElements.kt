/*
 * Groups shared items by category, all typed as Album; every list defaults to empty, so an absent
 * category needs no null check.
 */
package sharing.model

import account.model.Album

data class SharingElements(
    val allSharedElements: List<Album> = emptyList(),
    val albums: List<Album> = emptyList(),
    val events: List<Album> = emptyList(),
    val photos: List<Album> = emptyList(),
    val projects: List<Album> = emptyList(),
    val orderedProducts: List<Album> = emptyList(),
)
