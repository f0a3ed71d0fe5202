/*
 * Returns a DeleteMediaViewModel held by the receiver's activity and created through
 * factoryFragment's factory.
 */
package de.obberix.myphotos.feature.search

import androidx.lifecycle.ViewModelProvider
import app.albums.ui.DeleteMediaViewModel
import app.res.BaseFragment

class DeleteMediaViewModelProvider(private val receiver: BaseFragment, private val argument: String, private val factoryFragment: BaseFragment) : () -> DeleteMediaViewModel {
  /**
   * Lookup uses the argument string as key, so each distinct key keeps its own instance within
   * that activity.
   */
  override fun invoke(): DeleteMediaViewModel = ViewModelProvider(
      /* owner = */ receiver.requireActivity(),
      /* factory = */ factoryFragment.viewModelFactory
  ).get(argument, DeleteMediaViewModel::class.java)
}
