/*
 * Gives binding callbacks the item, its holder, the payload and the holder's cached view lookup.
 */
package app.recycler

import android.view.View
import androidx.annotation.IdRes

public class DefaultViewHolderContext<T : Any>(public val value: T, public val viewHolder: DefaultViewHolder<T>, private val finder: (Int) -> View, public val payload: Any? = null) {
   /**
    * A wrong V fails only where the result is used.
    */
   public fun <V: View> findView(@IdRes id: Int) : V {
      return finder(id) as V
   }

   public operator fun get(@IdRes id: Int): View = finder(id)
}
