/*
 * Identifies a moment by a non-blank string. create builds it from the media ids with
 * joinLowerCase, and instances order by string comparison.
 */
package app.memories

import app.util2.identity
import app.util2.joinLowerCase

data class MomentId(
    val value: String,
) : Comparable<MomentId> {
    init {
        require(value.isNotBlank()) { "Requires a non blank String as identifier" }

        identity()
    }

    companion object {
        @JvmStatic
        fun create(mediaIds: List<MediaId>): MomentId {
            return MomentId(mediaIds.joinLowerCase())
        }
    }

    override fun compareTo(other: MomentId): Int = value.compareTo(other.value)
}
