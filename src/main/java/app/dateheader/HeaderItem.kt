package app.dateheader

import account.model.HasDifferId

/**
 * Item model used for date header rows in the grid.
 */
data class HeaderItem(
    val date: Long,
    override val differId: Long,
) : HasDifferId
