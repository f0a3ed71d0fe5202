/*
 * Marks an empty search; its differ id follows the query-based hash.
 */
package app.search2

import account.model.HasDifferId

data class NoResults(val query: String) : HasDifferId {
    override val differId: Long = hashCode().toLong()
}
