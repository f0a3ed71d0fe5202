package adapter

import android.view.View
import androidx.annotation.LayoutRes
import app.lightbox.LightboxItem
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolder
import app.recycler.ViewHolderContext

/**
 * Registers [T] with the [layout] it is inflated from, which is also its view type; the hash of each
 * item's id is its stable id, so each page of a stable-id adapter has its own. Each bind runs
 * [bind] on the holder's context; [onAttached], [onDetached] and [onRecycled] follow the holder
 * through the recycler view, and [onInit] runs once on every new item view.
 */
inline fun <reified T : LightboxItem> DefaultAdapter<T>.register(
    @LayoutRes layout: Int,
    noinline onAttached: (ViewHolderContext<T>) -> Unit = {},
    noinline onDetached: (ViewHolderContext<T>) -> Unit = {},
    noinline onRecycled: (ViewHolderContext<T>) -> Unit = {},
    noinline onInit: (View) -> Unit = {},
    noinline bind: ViewHolderContext<T>.() -> Unit = {},
) {
    viewTypeMap[T::class] = layout
    itemIdSelectors[layout] = { it.id.hashCode().toLong() }
    viewFactories[layout] = { view ->
        DefaultViewHolder(view, bind, onInit, onAttached, onDetached, onRecycled)
    }
}
