/*
 * Wraps result entities; equal lists give equal differ ids through hashCode.
 */
package app.search2

import account.model.HasDifferId
import app.search.SearchResultEntity

data class ResultEntities(val entities: List<SearchResultEntity>) : HasDifferId {
    override val differId: Long = hashCode().toLong()
}
