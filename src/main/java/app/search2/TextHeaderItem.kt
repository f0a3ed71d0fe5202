/*
 * Section header text; equal text yields equal differ ids via hashCode.
 */
package app.search2

import account.model.HasDifferId

data class TextHeaderItem(val text: String) : HasDifferId {
    override val differId: Long = hashCode().toLong()
}
