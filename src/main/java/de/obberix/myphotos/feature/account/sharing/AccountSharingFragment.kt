/*
 * Hosts the sharing overview as Compose content inside a layout-based fragment, driven by a
 * SharingViewModel scoped to the activity. Creating the view triggers a reload, installs the
 * composable and collects view-model errors for the lifetime of the view. Every UI event from the
 * composable passes through onSharingAction. It then selects a tab, opens a deep link, opens the
 * remove-sharing dialog or opens a share-options dialog that matches the album type. Each
 * share-options dialog reloads the view model when its callback fires.
 */
package de.obberix.myphotos.feature.account.sharing

import account.model.Album
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import app.auth.errors.showError
import app.media.launchInViewLifecycle
import app.res.BaseFragment
import res.LayoutIds
import res.NavigationIds
import app.res.ViewIds
import app.search.ContainerType
import app.share2.CollectionShareOptionsFragment
import app.share2.EventShareOptionsFragment
import app.share2.ProductShareOptionsFragment
import app.share2.ProjectShareOptionsFragment
import app.theme.AppTheme
import android.os.Bundle
import android.view.View
import androidx.navigation.NavDeepLinkBuilder

/**
 * General sharing feature with sub tabs.
 */
class AccountSharingFragment : BaseFragment(LayoutIds.fragmentAccountSharing) {
    /**
     * The view model comes from the activity, so the element stored by selectShareElement outlives
     * this fragment's view; LazyThreadSafetyMode.NONE skips synchronisation.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SharingViewModel::class)
    }

    override fun getScreenState(): ScreenState = ScreenState(
        "Sharing Overview",
        "My Account"
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads every time the view is recreated, not only on the first creation.
        viewModel.reload()
        setupCompose(view)
        // Errors are collected only while the view lifecycle is active, so showError is not called
        // after the view is gone.
        launchInViewLifecycle { viewModel.errors.collect { showError(it) } }
    }

    private fun showAlbumFeedback(id: String, type: ContainerType) {
        // AlbumType and EventType are matched by equality, while Projects and OrderedProducts are
        // matched by type with `is`; any other type falls back to the default destination.
        val destinationId = when(type) {
            ContainerType.AlbumType -> ViewIds.albumDestination
            ContainerType.EventType -> ViewIds.eventDestination
            is ContainerType.Projects, is ContainerType.OrderedProducts -> ViewIds.projectDestination
            else -> ViewIds.defaultDestination
        }
        // Builds a pending intent into the navigation graph and sends it immediately; the id goes
        // under "ALBUM_ID" whatever the container type is.
        NavDeepLinkBuilder(requireContext())
            .setGraph(
                navGraphId = NavigationIds.navGraph
            )
            .setDestination(
                destId = destinationId
            )
            .setArguments(
                args = bundleOf(
                    "ALBUM_ID" to id
                )
            )
            .createPendingIntent()
            .send()
    }

    private fun showCollectionShareOptions(album: Album) =
        CollectionShareOptionsFragment.newInstance(album.id).showDialog(childFragmentManager) { viewModel.reload() }

    private fun showEventShareOptions(album: Album) =
        EventShareOptionsFragment.newInstance(album.id).showDialog(childFragmentManager) { viewModel.reload() }

    private fun showProductShareOptions(album: Album) =
        ProductShareOptionsFragment.newInstance(album.id).showDialog(childFragmentManager) { viewModel.reload() }

    private fun showProjectShareOptions(album: Album) =
        ProjectShareOptionsFragment.newInstance(album.id).showDialog(childFragmentManager) { viewModel.reload() }

    /**
     * NoOp is not ignored: it triggers a full reload.
     */
    private fun onSharingAction(action: SharingEvent) = when(action) {
        is SharingEvent.ClickOnTab -> viewModel.selectOverview(action.currentOverview)
        is SharingEvent.ClickOnElement -> showAlbumFeedback(action.id, action.type)
        is SharingEvent.ClickOnUnShareCross -> showAddAlbumSheet(action.album)
        is SharingEvent.ClickOnSharingOptionsIcon -> handleSharingElementTap(action.album)
        is SharingEvent.NoOp -> viewModel.reload()
    }

    private fun handleSharingElementTap(sharingElement: Album) {
        // The element is stored before any dialog opens, and this happens even for types that open
        // no dialog.
        viewModel.selectShareElement(sharingElement)
        when(sharingElement.type) {
            ContainerType.EventType -> showEventShareOptions(sharingElement)
            ContainerType.AlbumType -> showCollectionShareOptions(sharingElement)
            is ContainerType.Projects -> showProjectShareOptions(sharingElement)
            is ContainerType.OrderedProducts -> showProductShareOptions(sharingElement)
            else -> { }
        }
    }

    /**
     * Used for the un-share cross and opens the remove-sharing dialog, which gets no album
     * argument and relies on the element stored in the view model.
     */
    private fun showAddAlbumSheet(sharingElement: Album) {
        viewModel.selectShareElement(sharingElement)
        AccountSharingRemoveSharingDialog().show(childFragmentManager)
    }

    private fun setupCompose(view: View) = view.findViewById<ComposeView>(
        ViewIds.composeView
    ).setContent {
        // collectAsState recomposes the screen on each new state the view model emits.
        val state by viewModel.state.collectAsState()
        AppTheme {
            AccountSharingActivity().RenderSharingActivityScreen(
                state = state,
                actionReference = ::onSharingAction,
                account = null
            )
        }
    }
}
