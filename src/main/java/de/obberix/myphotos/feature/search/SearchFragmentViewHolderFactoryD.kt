/*
 * Returns a factory that wraps each given View in a DefaultViewHolder<T>, handing over the recycle
 * listener as typed and the four untyped callbacks alongside it.
 */
package de.obberix.myphotos.feature.search

import android.view.View
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext

/**
 * The casts run each time the returned lambda builds a holder, not when this factory is called, so
 * a null or non-function argument fails at holder creation, while wrong parameter types are erased
 * and pass.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> SearchFragmentViewHolderFactoryD(
    injector: Any?,
    recycleListener: View.() -> Unit,
    viewCache: Any?,
    value: Any?,
    bindFunction: Any?,
): (View) -> DefaultViewHolder<*> = { view ->
    // The callbacks are cast back to extension functions on the holder context
    DefaultViewHolder<T>(
        view,
        injector as DefaultViewHolderContext<T>.() -> Unit,
        recycleListener,
        viewCache as DefaultViewHolderContext<T>.() -> Unit,
        value as DefaultViewHolderContext<T>.() -> Unit,
        bindFunction as DefaultViewHolderContext<T>.() -> Unit,
    )
}
