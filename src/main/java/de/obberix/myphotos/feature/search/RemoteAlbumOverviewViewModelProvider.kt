package de.obberix.myphotos.feature.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import albums.overview.RemoteAlbumOverviewViewModel
import app.res.BaseFragment

/**
 * Scoped to the activity, so fragments of one activity share one RemoteAlbumOverviewViewModel.
 */
class RemoteAlbumOverviewViewModelProvider(private val fragment: BaseFragment, private val factoryFragment: BaseFragment) : () -> ViewModel {
    /**
     * Throws if the fragment is not attached; the factory comes from a second fragment.
     */
    override fun invoke(): ViewModel = ViewModelProvider(
            fragment.requireActivity(),
            factoryFragment.viewModelFactory
    )[RemoteAlbumOverviewViewModel::class]
}
