/*
 * Maps a container type to the share target used for its sharing screen, or returns null for any
 * type that has none.
 */
package app.share

import app.search.ContainerType

fun ContainerType.toShareTarget(): ShareTarget? {
    return when (this) {
        ContainerType.EventType -> ShareTarget.EVENT
        ContainerType.AlbumType -> ShareTarget.ALBUM
        is ContainerType.OrderedProducts -> ShareTarget.PRODUCT
        is ContainerType.Projects -> ShareTarget.PROJECT
        else -> null
    }
}
