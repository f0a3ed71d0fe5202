package placeholder

import account.model.HasDifferId
import android.view.View
import android.widget.TextView
import app.recycler.DefaultViewHolderContext
import de.obberix.myphotos.R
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

    /**
     * Binds the row of a shared album without photos: the album's [name] and, with
     * [hasWriteAccess], the button that runs [onAdd].
     */
    fun bindPlaceholder(
        context: DefaultViewHolderContext<PlaceholderMediaItem>,
        name: String,
        hasWriteAccess: Boolean,
        onAdd: () -> Unit,
    ) {
        val view = context.viewHolder.itemView
        context.findView<TextView>(R.id.shared_album_placeholder_name).text =
            view.context.getString(R.string.shared_album_empty, name)
        context.findView<View>(R.id.shared_album_placeholder_add).apply {
            visibility = if (hasWriteAccess) View.VISIBLE else View.GONE
            setOnClickListener { onAdd() }
        }
    }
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
