/*
 * Returns a SearchViewModel scoped to the receiver fragment itself rather than its activity,
 * creating it with the second fragment's factory when none exists yet.
 */
package de.obberix.myphotos.feature.search

import androidx.lifecycle.ViewModelProvider
import app.res.BaseFragment
import app.search.SearchViewModel as SearchViewModel2

class FragmentSearchViewModelProvider(private val receiver: BaseFragment, private val argument: BaseFragment) : () -> SearchViewModel2 {
  override fun invoke(): SearchViewModel2 = ViewModelProvider(
      /* owner = */ receiver,
      /* factory = */ argument.viewModelFactory
  ).get(SearchViewModel2::class)
}
