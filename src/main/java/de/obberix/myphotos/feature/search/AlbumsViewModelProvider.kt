/*
 * Lazily obtains an AlbumsViewModel scoped to the receiver's activity. Fragments of that activity
 * therefore share one instance, built by the second fragment's factory.
 */
package de.obberix.myphotos.feature.search

import albums.overview.AlbumsViewModel
import androidx.lifecycle.ViewModelProvider
import app.res.BaseFragment

class AlbumsViewModelProvider(private val receiver: BaseFragment, private val argument: BaseFragment) : () -> AlbumsViewModel {
  override fun invoke(): AlbumsViewModel = ViewModelProvider(
      /* owner = */ receiver.requireActivity(),
      /* factory = */ argument.viewModelFactory
  ).get(AlbumsViewModel::class)
}
