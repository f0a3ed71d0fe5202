/*
 * Shows a list of mixed item types in a RecyclerView, using each item type's layout resource id as
 * its view type. Registration fills three maps: class to view type, view type to holder factory,
 * and view type to id selector. The ListAdapter callbacks read those maps back: getItemViewType
 * resolves the item's class, and onCreateViewHolder inflates the view type as a layout and runs
 * its factory. Binding and lifecycle events are then forwarded to DefaultViewHolder.
 */
package app.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public open class DefaultAdapter<T : Any>(
   differ: DiffUtil.ItemCallback<T> = AccountStorageContent<T, T>(),
   stableIds: Boolean = false,
) : ListAdapter<T, DefaultViewHolder<T>>(differ) {

   init {
      // This runs at construction, before any observer can be attached, because
      // RecyclerView.Adapter refuses to change this flag once it has observers.
      setHasStableIds(stableIds)
   }

   /**
    * Keys are item classes and values are view types, which double as layout ids.
    */
   private val classToViewType: MutableMap<KClass<*>, Int> = mutableMapOf()
   /**
    * onCreateViewHolder throws for any view type that has no factory here.
    */
   @get:JvmName("viewFactoryMap")
   val viewFactories: MutableMap<Int, (View) -> DefaultViewHolder<out T>> = mutableMapOf()
   /**
    * A view type with no selector makes getItemId return -1.
    */
   @get:JvmName("itemIdSelectorMap")
   val itemIdSelectors: MutableMap<Int, (T) -> Long> = mutableMapOf()

   /**
    * The exact class is tried first, then its supertypes. For an item class B : A where only A is
    * registered as 5, map[B] misses and the supertype scan returns 5.
    */
   private fun lookupViewType(map: Map<KClass<*>, Int>, baseClass: KClass<out T>): Int? {
      return map[baseClass] ?: findTypeInHierarchy(map, baseClass)
   }

   /**
    * Only the immediate supertypes are checked, in declaration order, and the first registered one
    * wins.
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


   /**
    * Unlike getItemAt, a position out of range gives null instead of throwing.
    */
   fun getItemOrNull(position: Int): T? {
      return this.currentList.getOrNull(position)
   }

   /**
    * This is a linear scan, and each getItemId call resolves a view type, so an unregistered item
    * met on the way throws instead of being skipped.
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
    * Returns -1 when the value's class has no view type or its view type has no id selector.
    * Otherwise the value's id is matched against the current list, so any item with an equal id
    * counts.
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
      // Throws IllegalArgumentException naming the Java class when neither the class nor a direct
      // supertype is registered.
      return lookupViewType(classToViewType, getItem(position)::class) ?: throw IllegalArgumentException("Type is not registered: ${getItem(position).javaClass}")
   }

   fun getViewTypeMap(): Map<KClass<*>, Int> {
      return classToViewType
   }


   /**
    * This is an unchecked cast, since the factories are stored as producing DefaultViewHolder<out
    * T>.
    */
   fun getViewFactories(): Map<Int, (View) -> DefaultViewHolder<T>> {
      return viewFactories as Map<Int, (View) -> DefaultViewHolder<T>>
   }

   fun getItemIdSelectors(): Map<Int, (T) -> Long> {
      return itemIdSelectors
   }

   /**
    * Every accessor from here on returns the live maps, so writes through them change the
    * adapter's lookups directly.
    */
   @get:JvmName("mutableViewTypeMap")
   val viewTypeMap: MutableMap<KClass<*>, Int>
      get() = classToViewType

   fun viewTypes(): MutableMap<KClass<*>, Int> = classToViewType

   fun itemIds(): MutableMap<Int, (T) -> Long> = itemIdSelectors

   fun viewHolderFactories(): MutableMap<Int, (View) -> DefaultViewHolder<out T>> = viewFactories

   /**
    * -1 equals RecyclerView.NO_ID, so items without a selector report no id even when stable ids
    * are on.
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
      // The view type is used as the layout resource: registering 5 makes this inflate layout 5.
      // attachToRoot is false because RecyclerView attaches the view itself.
      val factory = viewFactories[viewType] ?: throw IllegalArgumentException("Type is not registered")
      val layoutInflater = LayoutInflater.from(parent.context)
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
    * Only the first payload is passed on. An empty list gives null, which sends holders built by
    * register down the full bind path.
    */
   override fun onBindViewHolder(holder: DefaultViewHolder<T>, position: Int, payloads: MutableList<Any>) {
      val value = getItem(position)
      holder.bind(value, payloads.firstOrNull())
   }

   /**
    * Registers [V] under [viewType], which is also the layout inflated for it. Each bind runs
    * [onBindViewHolder], [registerItem], [bindItem], then [bind] on the holder's context; a bind
    * with a payload runs [bindPayload] instead, where one is given. [itemId] (or [id]) gives the
    * items' stable ids.
    */
   inline fun <reified V : T> register(
      viewType: Int,
      noinline id: ((V) -> Long)? = null,
      noinline itemId: ((V) -> Long)? = id,
      noinline bindPayload: (DefaultViewHolderContext<V>.() -> Unit)? = null,
      noinline onViewAttachedToWindow: DefaultViewHolderContext<V>.() -> Unit = {},
      noinline onBindViewHolder: DefaultViewHolderContext<V>.() -> Unit = {},
      noinline registerItem: DefaultViewHolderContext<V>.() -> Unit = {},
      noinline bindItem: DefaultViewHolderContext<V>.() -> Unit = {},
      noinline bind: DefaultViewHolderContext<V>.() -> Unit = {},
   ) = register(
      viewType = viewType,
      filter = V::class,
      getId = itemId,
      createViewHolder = { view ->
         DefaultViewHolder(view, { context ->
            if (bindPayload != null && context.payload != null) {
               // The payload bind replaces the full sequence; it does not follow it.
               context.bindPayload()
            } else {
               context.onBindViewHolder()
               context.registerItem()
               context.bindItem()
               context.bind()
            }
         }, {}, onViewAttachedToWindow, {}, {})
      },
   )

   /**
    * Registers [V] under [layout], like [register], taking the stable ids from [id] and binding
    * with [configureViewHolder].
    */
   inline fun <reified V : T> register(
      layout: Int,
      noinline id: (V) -> Number,
      noinline configureViewHolder: DefaultViewHolderContext<V>.() -> Unit,
   ) = register<V>(layout, itemId = { id(it).toLong() }, bind = configureViewHolder)

   /**
    * Registers items of [filter] under [viewType], inflated from it, with the holders
    * [createViewHolder] makes and the stable ids [getId] gives.
    */
   fun <V : T> register(
      viewType: Int,
      filter: KClass<V>,
      getId: ((V) -> Long)?,
      createViewHolder: (View) -> DefaultViewHolder<V>,
   ) {
      // Registering a class or view type again overwrites the earlier entry, while a null getId
      // leaves any existing selector for that view type in place.
      classToViewType[filter] = viewType
      if (getId != null) itemIdSelectors[viewType] = { getId(it as V) }
      viewFactories[viewType] = createViewHolder
   }

   /**
    * Registers [V] under [viewType], like [register], with the view type as the stable id of its
    * items, so there is one such item in the list.
    */
   inline fun <reified V : T> registerWithViewTypeAsId(
      viewType: Int,
      noinline registerItem: DefaultViewHolderContext<V>.() -> Unit = {},
      noinline onBindViewHolder: DefaultViewHolderContext<V>.() -> Unit = {},
      noinline bind: DefaultViewHolderContext<V>.() -> Unit = {},
   ) = register<V>(viewType, itemId = { viewType.toLong() }, onBindViewHolder = onBindViewHolder, registerItem = registerItem, bind = bind)

   /**
    * Registers [V] under [layout], like [registerWithViewTypeAsId], binding with
    * [configureViewHolder].
    */
   inline fun <reified V : T> registerWithViewTypeAsId(
      layout: Int,
      noinline configureViewHolder: DefaultViewHolderContext<V>.() -> Unit,
   ) = registerWithViewTypeAsId<V>(layout, bind = configureViewHolder)

   /**
    * Registers [V] with the static [layout] and no binding.
    */
   inline fun <reified V : T> registerBinding(layout: Int) = register<V>(layout)
}
