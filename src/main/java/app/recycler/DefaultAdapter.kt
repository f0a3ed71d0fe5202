package app.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kotlin.reflect.KClass

/**
 * Registrations are keyed by KClass and the maps are typed on T, so the factories and id selectors
 * are cast to T without a check.
 */
@Suppress("UNCHECKED_CAST")
public open class DefaultAdapter<T : Any>(
   differ: DiffUtil.ItemCallback<T> = AccountStorageContent<T, T>(),
   stableIds: Boolean = false,
) : ListAdapter<T, DefaultViewHolder<T>>(differ) {

   init {
      setHasStableIds(stableIds)
   }

   /**
    * Each registered class maps to a view type, which onCreateViewHolder also inflates as a layout
    * resource id.
    */
   private val classToViewType: MutableMap<KClass<*>, Int> = mutableMapOf()
   val viewFactories: MutableMap<Int, (View) -> DefaultViewHolder<out T>> = mutableMapOf()
   val itemIdSelectors: MutableMap<Int, (T) -> Long> = mutableMapOf()

   private fun lookupViewType(map: Map<KClass<*>, Int>, baseClass: KClass<out T>): Int? {
      return map[baseClass] ?: findTypeInHierarchy(map, baseClass)
   }

   /**
    * Only direct supertypes are checked, one level up, and the first registered one in declaration
    * order wins.
    */
   private fun findTypeInHierarchy(map: Map<KClass<*>, Int>, baseClass: KClass<out T>): Int? {
      return baseClass.supertypes
         .asSequence()
         .map { map[it.classifier] }
         .firstOrNull { value -> value != null }
   }

   fun getItemAt(position: Int): T {
      return this.getItem(position)
   }


   fun getItemOrNull(position: Int): T? {
      return this.currentList.getOrNull(position)
   }

   /**
    * Linear scan that calls getItemId for every position, so each lookup costs O(itemCount)
    * selector calls.
    */
   protected fun findPositionForId(key: Long): Int {
      for (i in 0 until this.itemCount) {
         if (key == this.getItemId(i)) {
            return i
         }
      }
      return -1
   }


   /**
    * Returns -1 when the value's class or its view type has no id selector, as well as when no
    * item matches.
    */
   fun getPositionOf(value: T): Int {
      val viewType = lookupViewType(classToViewType, value::class)
      val idSelector = viewType?.let { itemIdSelectors[it] }
      return if (idSelector == null) {
         -1
      } else {
         findPositionForId(idSelector(value))
      }
   }

   override fun getItemViewType(position: Int): Int {
      // Throws for any item whose class, and each direct supertype, is unregistered, so the list
      // must hold only registered types.
      return lookupViewType(classToViewType, getItem(position)::class) ?: throw IllegalArgumentException("Type is not registered: ${getItem(position).javaClass}")
   }

   val viewTypeMap: MutableMap<KClass<*>, Int>
      get() = classToViewType

   /**
    * Types without an id selector all report -1, so with stable ids on they share one id.
    */
   override fun getItemId(position: Int): Long {
      val viewType = getItemViewType(position)
      val idSelector = itemIdSelectors[viewType]
      val value = getItem(position)
      return if (idSelector == null) {
         -1
      } else {
         idSelector(value)
      }
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder<T> {
      val factory = viewFactories[viewType] ?: throw IllegalArgumentException("Type is not registered")
      val layoutInflater = LayoutInflater.from(parent.context)
      // The view type is passed as the layout id, so it must be a valid layout resource.
      val itemView = layoutInflater.inflate(viewType, parent, false)
      return factory(itemView) as DefaultViewHolder<T>
   }

   override fun onBindViewHolder(holder: DefaultViewHolder<T>, position: Int) {
      val value = getItem(position)
      holder.bind(value)
   }

   override fun onViewAttachedToWindow(holder: DefaultViewHolder<T>) {
      holder.handleAttached()
   }

   override fun onViewDetachedFromWindow(holder: DefaultViewHolder<T>) {
      holder.handleDetached()
   }

   override fun onViewRecycled(holder: DefaultViewHolder<T>) {
      holder.handleRecycled()
   }

   /**
    * Only the first payload is passed on; any others in a merged change are dropped.
    */
   override fun onBindViewHolder(holder: DefaultViewHolder<T>, position: Int, payloads: MutableList<Any>) {
      val value = getItem(position)
      holder.bind(value, payloads.firstOrNull())
   }

   /**
    * Registers [V] under [viewType], which is also the layout inflated for it. Each bind runs
    * [registerItem], then [bindItem], on the holder's context.
    */
   inline fun <reified V : T> register(
      viewType: Int,
      noinline registerItem: DefaultViewHolderContext<V>.() -> Unit = {},
      noinline bindItem: DefaultViewHolderContext<V>.() -> Unit = {},
   ) = register(V::class, viewType, registerItem, bindItem)

   fun <V : T> register(
      type: KClass<V>,
      viewType: Int,
      registerItem: DefaultViewHolderContext<V>.() -> Unit,
      bindItem: DefaultViewHolderContext<V>.() -> Unit,
   ) {
      classToViewType[type] = viewType
      viewFactories[viewType] = { view ->
         DefaultViewHolder(
            view,
            { context ->
               val itemContext = context as DefaultViewHolderContext<V>
               itemContext.registerItem()
               itemContext.bindItem()
            },
            {}, {}, {}, {},
         )
      }
   }

   /**
    * Registers [V] under [viewType], like [register], with the view type as the stable id of its
    * items, so there is one such item in the list.
    */
   inline fun <reified V : T> registerWithViewTypeAsId(
      viewType: Int,
      noinline registerItem: DefaultViewHolderContext<V>.() -> Unit = {},
   ) {
      register<V>(viewType, registerItem)
      itemIdSelectors[viewType] = { viewType.toLong() }
   }

   /**
    * Registers [V] with the static [layout] and no binding.
    */
   inline fun <reified V : T> registerBinding(layout: Int) = register<V>(layout)
}
