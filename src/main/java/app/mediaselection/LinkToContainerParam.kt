/*
 * Pairs a container id with the media to link, and names the container's kind.
 */
package app.mediaselection

import account.model.BaseImage
import app.res.StringIds
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId

data class LinkToContainerParam(
        val containerId: ContainerId,
        val mediaItems: List<BaseImage>)

internal fun LinkToContainerParam.getContainerTypeResId() = containerId.let {
    /**
     * This is used as an expression with no else, so the compiler requires these branches to cover
     * every ContainerId subtype; adding one breaks compilation here and in getContainerTypeLabel.
     */
    when (it) {
        is AlbumId -> StringIds.albumContainerType
        is EventId -> StringIds.eventContainerType
    }
}

internal fun LinkToContainerParam.getContainerTypeLabel() = containerId.let {
    when (it) {
        is AlbumId -> "Existing Collection"
        is EventId -> "Existing Event"
    }
}
