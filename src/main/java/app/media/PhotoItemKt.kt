/*
 * Maps an Album to a typed container id and derives short display values from it.
 */
package app.media

import account.model.Album
import app.search.ContainerType
import app.util.getYear
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId

fun Album.toContainerId(): ContainerId? {
    // Only the album and event types map to an id; any other type yields null.
    return when (type) {
        ContainerType.AlbumType -> AlbumId(id)
        ContainerType.EventType -> EventId(id)
        else -> null
    }
}

/**
 * Returns null when the name is null or empty.
 */
fun Album.firstLetter() = name?.firstOrNull()?.toString()
fun Album.yearCreated() = tsCreated.getYear().toString()
