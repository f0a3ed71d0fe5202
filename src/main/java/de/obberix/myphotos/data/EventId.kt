/*
 * Serializable ContainerId wrapping a string id, compared and hashed by that id alone.
 */
package de.obberix.myphotos.data

import kotlinx.serialization.Serializable

@Serializable
class EventId(override val id: String) : ContainerId() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects AlbumId too, so same-string ids of different kinds stay distinct.
        if (other !is EventId) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "EventId(id=$id)"
    }

}
