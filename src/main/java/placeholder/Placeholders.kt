package placeholder

import account.model.HasDifferId
import app.gridspan.SpanSizeAdapter
import app.holders.EmptyMarker
import app.res.ResIdsGroupFour
import app.recycler.DefaultAdapter

/**
 * Stands in a media list while its items are loading.
 */
object PlaceholderItem : HasDifferId {
    override val differId: Long = -1L
}

/**
 * Stands in a media list that has no items.
 */
object PlaceholderMediaItem : HasDifferId {
    override val differId: Long = -2L
}

/**
 * Registers the row of [EmptyMarker], which a list shows while it has nothing to show yet; the
 * loading and empty placeholders are registered by each screen with its own layout.
 */
fun SpanSizeAdapter.registerPlaceholderTypes() {
    registerBinding<EmptyMarker>(ResIdsGroupFour.itemEmptyMarker)
}

/**
 * Registers the row of [EmptyMarker] on a plain list adapter, as [registerPlaceholderTypes] does on
 * a media list.
 */
fun DefaultAdapter<Any>.registerDebugBinder() {
    registerBinding<EmptyMarker>(ResIdsGroupFour.itemEmptyMarker)
}
