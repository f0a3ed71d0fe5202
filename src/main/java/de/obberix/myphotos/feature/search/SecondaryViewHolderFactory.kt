/*
 * Turns each view into a fresh DefaultViewHolder wired to the same five lifecycle callbacks. State
 * held by those callbacks is shared by every holder this factory creates.
 */
package de.obberix.myphotos.feature.search

import android.view.View
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext

class SecondaryViewHolderFactory<T>(
    private val bind: (DefaultViewHolderContext<T>) -> Unit,
    private val attach: (DefaultViewHolderContext<T>) -> Unit,
    private val recycle: (DefaultViewHolderContext<T>) -> Unit,
    private val detach: (DefaultViewHolderContext<T>) -> Unit,
    private val unbind: (DefaultViewHolderContext<T>) -> Unit
) : (View) -> DefaultViewHolder<T> {
    /**
     * The callbacks share one type, so they are passed by position: bind, attach, recycle, detach,
     * unbind. Changing the order compiles but swaps which lifecycle event each callback handles.
     */
    override fun invoke(view: View): DefaultViewHolder<T> {
        return DefaultViewHolder(view, bind, attach, recycle, detach, unbind)
    }
}
