/*
 * Creates a DefaultViewHolder for every item view it receives. It hands over the five stored
 * callbacks unchanged and in constructor order.
 */
package de.obberix.myphotos.feature.search

import android.view.View
import app.recycler.DefaultViewHolder
import app.recycler.ViewHolderContext

class ProductRowViewHolderFactory<T : Any>(private val receiver: ViewHolderContext<T>.() -> Unit, private val viewReceiver: View.() -> Unit, private val secondReceiver: ViewHolderContext<T>.() -> Unit, private val thirdReceiver: ViewHolderContext<T>.() -> Unit, private val fourthReceiver: ViewHolderContext<T>.() -> Unit) : (View) -> DefaultViewHolder<T> {
  /**
   * The four context callbacks share one type. Reordering them here still compiles but swaps which
   * hook runs.
   */
  fun createViewHolder(itemView: View): DefaultViewHolder<T> =
    DefaultViewHolder<T>(itemView, receiver, viewReceiver, secondReceiver, thirdReceiver, fourthReceiver)

  override fun invoke(p1: View): DefaultViewHolder<T> = createViewHolder(p1)
}
