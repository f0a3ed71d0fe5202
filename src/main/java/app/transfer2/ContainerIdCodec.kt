/*
 * Converts container ids to and from prefixed string keys: an EventId becomes "event:<id>", an
 * AlbumId becomes "collection:<id>", and any other value gives null.
 */
package app.transfer2

import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId

object ContainerIdCodec {

    @JvmStatic
    fun toKey(containerId: ContainerId?): String? {
        return when (containerId) {
            is EventId -> "event:${containerId.id}"
            is AlbumId -> "collection:${containerId.id}"
            else -> null
        }
    }

    @JvmStatic
    fun fromKey(containerId: String?): ContainerId? {
        return when {
            // For example, "event:42" yields EventId("42"). A null key, or a key with neither
            // prefix, yields null.
            containerId?.startsWith("event:") == true -> EventId(containerId.substringAfter("event:"))
            containerId?.startsWith("collection:") == true -> AlbumId(containerId.substringAfter("collection:"))
            else -> null
        }
    }
}
