package ui.album

import account.model.HasDifferId

/**
 * Album list item model.
 */
data class AlbumHeaderItem(
    val title: String,
    val videoCount: Int,
    val photoCount: Int,
    val coverUri: String?,
    val startDate: Long?,
    val endDate: Long?,
    override val differId: Long = title.hashCode().toLong()
) : HasDifferId
