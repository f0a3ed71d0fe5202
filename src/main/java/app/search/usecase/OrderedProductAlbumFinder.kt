/*
 * Reports whether any album's type name is "orderedProduct", stopping at the first match and
 * returning false for an empty list.
 */
package app.search.usecase

import account.model.Album
import app.search.ContainerType

class OrderedProductAlbumFinder {

    fun containsOrderedProduct(albums: List<Album>): Boolean {
        albums.forEach {
            if (ContainerType.getTypeName(it.type) == "orderedProduct") {
                return true
            }
        }
        return false
    }
}
