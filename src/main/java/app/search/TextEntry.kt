/*
 * Wraps a text string as an item whose differId is the entry's own hashCode() as a Long.
 */
package app.search

import account.model.HasDifferId

data class TextEntry(val text: String) : HasDifferId {
    override val differId: Long = hashCode().toLong()
}
