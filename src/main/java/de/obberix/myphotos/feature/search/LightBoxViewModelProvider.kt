/*
 * Gets the LightBoxViewModel from the activity's ViewModelStore, so fragments of one activity
 * share one instance. The factory is used only when no instance exists yet.
 */
package de.obberix.myphotos.feature.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.lightbox.LightBoxViewModel
import app.res.BaseFragment

class LightBoxViewModelProvider(private val fragment: BaseFragment, private val factoryFragment: BaseFragment) : () -> ViewModel {
    /**
     * requireActivity throws IllegalStateException unless the fragment is attached, so call this
     * only while it is attached.
     */
    override fun invoke(): ViewModel = ViewModelProvider(
            fragment.requireActivity(),
            factoryFragment.viewModelFactory
    )[LightBoxViewModel::class]
}
