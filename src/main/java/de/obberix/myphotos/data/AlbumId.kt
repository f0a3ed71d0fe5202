/*
 * Serializable ContainerId wrapping a string id, with equality and hashing by that id.
 */
package de.obberix.myphotos.data

import kotlinx.serialization.Serializable

@Serializable
class AlbumId(override val id: String) : ContainerId() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An EventId holding the same string still compares unequal here.
        if (other !is AlbumId) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "AlbumId(id=$id)"
    }
}
