/*
 * Marks an empty filtered list; its differ id hashes the active filter items.
 */
package app.filter

import account.model.FilterItem
import account.model.HasDifferId

data class EmptyFilterResult(
    val activeFilterItems: List<FilterItem>,
) : HasDifferId {
    override val differId: Long = hashCode().toLong()
}
