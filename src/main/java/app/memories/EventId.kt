/*
 * Wraps a non-blank string as an event identifier whose equality, hash and ordering all use that
 * string alone. fromMediaIds derives it by joining the media ids with joinLowerCase.
 */
package app.memories

import app.util2.identity
import app.util2.joinLowerCase

class EventId(val value: String) : Comparable<EventId> {

    init {
        require(value.isNotBlank()) {
            "Requires a non blank String as identifier"
        }
        identity(instance = this)
    }

    /**
     * Plain String order, so it is lexicographic and case-sensitive.
     */
    override fun compareTo(
        other: EventId
    ): Int = value.compareTo(other.value)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventId) return false
        return this.value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = "EventId(value=$value)"

    companion object {
        @JvmStatic
        fun fromMediaIds(mediaIds: List<MediaId>): EventId {
            val id: String = mediaIds.joinLowerCase()
            return EventId(value = id)
        }
    }
}
