/*
 * Holds the filter bar's active items; by default its differ id is a constant resource id.
 */
package app.filter

import account.model.FilterItem
import account.model.HasDifferId
import app.res.ResIdsGroupFour

data class FilterBar(
    val activeFilterItems: List<FilterItem> = emptyList(),
    override val differId: Long = ResIdsGroupFour.filter_bar.toLong(),
) : HasDifferId
