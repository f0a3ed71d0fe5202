/*
 * Models a selectable face as a named or an unnamed variant; both carry the same id, thumbnail URI
 * and container id.
 */
package app.faces.layout

import de.obberix.myphotos.client.faces.TagBoxId

/**
 * Sealed, so a when over it needs no else branch.
 */
sealed class FaceEntry {
    abstract val name: FaceName
    abstract val id: TagBoxId
    abstract val thumbnailUri: String
    abstract val containerId: String

    data class Named(
        override val name: FaceName.Named,
        override val id: TagBoxId,
        override val thumbnailUri: String,
        override val containerId: String,
    ) : FaceEntry()

    data class Unnamed(
        override val name: FaceName.Unnamed,
        override val id: TagBoxId,
        override val thumbnailUri: String,
        override val containerId: String,
    ) : FaceEntry()
}
