/*
 * Holds one event header row's data, with differId derived from the id's hash.
 */
package app.event2

import account.model.HasDifferId

data class EventHeaderItem(
    val id: String,
    val title: String?,
    val startDate: Long,
    val endDate: Long,
    val size: Int,
    val coverUri: String,
    override val differId: Long = id.hashCode().toLong()
) : HasDifferId
