/*
 * Wraps a non-blank identifier string for one media item; instances order by plain string
 * comparison of the value.
 */
package app.memories

import app.util2.identity

data class MediaId(
    val value: String,
) : Comparable<MediaId> {

    init {
        require(value.isNotBlank()) { "Requires a non blank String as identifier" }

        identity()
    }

    override fun compareTo(other: MediaId): Int = value.compareTo(other.value)
}
