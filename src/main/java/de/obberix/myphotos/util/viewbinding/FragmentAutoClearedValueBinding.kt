package de.obberix.myphotos.util.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Creates fragment view bindings that are automatically cleared when the fragment's view lifecycle
 * is destroyed.
 *
 * [binder] is a function in the form of callback used only during creation of the viewBinding. It allows
 * us create a viewBinding instance - binder.invoke(fragmentView). Firstly created binding is cached.
 * Later calls (e.g. getValue()) are being delegated to the cachedValue. Cache would be cleared when
 * lifecycleOwner's onDestroy is called meaning we finish using the current view binding.
 */
class FragmentAutoClearedValueBinding<T : ViewBinding>(private val binder: (View) -> T) :
    ReadOnlyProperty<Fragment, T>,
    DefaultLifecycleObserver {
    private var cachedValue: T? = null

    private fun updateBinding(fragment: Fragment, value: T) {
        // Removing first keeps this observer registered at most once on the view lifecycle.
        fragment.viewLifecycleOwner.lifecycle.removeObserver(this)
        cachedValue = value
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Binds lazily on first access; requireView throws if accessed before the view exists or after
     * it is destroyed.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        cachedValue ?: binder(thisRef.requireView()).also { updateBinding(thisRef, it) }

    override fun onDestroy(owner: LifecycleOwner) {
        // Drops the old view references so the next access binds the recreated view.
        cachedValue = null
    }
}
