/*
 * Holds one item view and caches its child lookups by id. Each bind and lifecycle event becomes a
 * DefaultViewHolderContext handed to the callbacks the holder was built with. The lifecycle
 * handlers read the last bound value, so bind must run first.
 */
package app.recycler

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

public class DefaultViewHolder<T : Any>(
   itemView: View,
   private val injector: (DefaultViewHolderContext<T>) -> Unit,
   onInitViewHolder: (View) -> Unit,
   private val onViewAttachedToWindow: (DefaultViewHolderContext<T>) -> Unit,
   private val onViewDetachedFromWindow: (DefaultViewHolderContext<T>) -> Unit,
   private val onViewRecycled: (DefaultViewHolderContext<T>) -> Unit
) : RecyclerView.ViewHolder(itemView) {
   /**
    * Lookups are kept across every bind of this recycled view.
    */
   private val viewCache: SparseArray<View> = SparseArray()

   init {
      onInitViewHolder(itemView)
   }

   private var value: T? = null

   fun bind(value: T, payload: Any? = null) {
      val ctx = DefaultViewHolderContext(
         value,
         this,
         ::findViewById,
         payload = payload
      )

      // The injector runs before the new value is stored, so inside it _value still holds the
      // previous item.
      injector(ctx)
      this.value = value
   }

   fun findViewById(id: Int): View {
      var item = viewCache[id]
      if (item == null) {
         item = itemView.findViewById<View>(id)
         viewCache.put(id, item)
      }
      return item
   }

   /**
    * Throws until the first bind has finished.
    */
   val _value: T
      get() = value ?: throw UninitializedPropertyAccessException("lateinit property _value has not been initialized")


   fun handleAttached() {
      onViewAttachedToWindow(DefaultViewHolderContext(_value, this, ::findViewById))
   }

   fun handleDetached() {
      onViewDetachedFromWindow(DefaultViewHolderContext(_value, this, ::findViewById))
   }

   fun handleRecycled() {
      onViewRecycled(DefaultViewHolderContext(_value, this, ::findViewById))
   }
}
