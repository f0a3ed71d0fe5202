/*
 * Shows a shared album as a grid and runs the flow for getting access to it. onViewCreated sets up
 * the RecyclerView, its item types, the fast scroller and pull-to-refresh, registers the observers
 * and then starts loading with the sharing id from the arguments. Results come back through the
 * sharing view model: loading flags drive the spinner and the refresh indicator, lists go to the
 * adapter, errors lead to a password prompt or a snackbar, and a password event restarts loading
 * with that password. Subclasses supply that view model, the dialog texts, the placeholder layout
 * and the reactions to loaded items, a required password and a resolved album.
 */
package de.obberix.myphotos.feature.album.shared

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import res.NavIds as ActionIds
import app.res.BaseFragment
import app.res.DimenIds
import res.IntegerIds
import res.LayoutIds
import app.res.StringIds
import com.bumptech.glide.RequestBuilder
import app.event.Event as Action
import account.model.Album
import account.model.HasDifferId
import account.model.BaseImage as Media
import databinding.FragmentAlbumDetailBinding
import app.auth.errors.LoginError as SharedAlbumError
import extensions.applyLightboxState as bindState
import app.media.observeEvent
import app.media.observe as observeLive
import app.media.showSnackbarRes
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import app.ui.grid.setupBasicAdapter
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import ui.album.AlbumHeaderItem
import ui.album.bindAlbumHeader
import javax.inject.Inject
import app.lightbox.LightBoxViewModel
import app.lightbox.LightboxState
import app.lightbox.showMedia
import placeholder.PlaceholderMediaItem
import app.resources2.getDimensionPixelSize
import app.resources2.getInteger
import album.sharing.AlbumSharingViewModel
import viewbinding.viewBinding
import app.view.getWindowSize

/**
 * Needs a string argument under SHARING_ID, which is read lazily the first time sharingId is used.
 */
abstract class AbstractSharedAlbumDetailFragment : BaseFragment(LayoutIds.fragmentAlbumDetail) {

    private val binding: FragmentAlbumDetailBinding by viewBinding(FragmentAlbumDetailBinding::bind)

    @Inject
    lateinit var requestBuilder: RequestBuilder<Drawable>

    /**
     * Obtained from the activity, so this lightbox state is shared with anything else that asks
     * the same activity's provider for it.
     */
    protected val albumViewModel: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(LightBoxViewModel::class)
    }

    /**
     * Lazy on the fragment, not the view, so one adapter serves every view this fragment creates;
     * its target dimension is computed once, at first access.
     */
    private val adapter: SpanSizeAdapter by lazy {
        SpanSizeAdapter(
            targetDimension = requireContext().createTargetDimension()
        )
    }

    /**
     * requireNotNull throws IllegalArgumentException with this message if the argument is missing;
     * first access happens in showPasswordIfNeeded during onViewCreated.
     */
    private val sharingId: String by lazy {
        requireNotNull(arguments?.getString(SHARING_ID)) {
            "Requires argument with the key $SHARING_ID"
        }
    }

    /**
     * Called on every non-empty list emission, not only the first one.
     */
    abstract fun onItemsLoaded()

    /**
     * Called from onErrorChanged for an Unauthorized error, and only while no password dialog is
     * attached.
     */
    abstract fun showPasswordRequired()

    /**
     * Receives the id of the album delivered by the albumResult event.
     */
    abstract fun openAlbumById(id: String)

    /**
     * String resources for the dialog that the header or placeholder opens when no profile value
     * exists.
     */
    abstract val titleRes: Int
    abstract val messageRes: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupAdapterTypes()
        setupFastScroller()
        setupRefresh()
        observeViewModel()
        // Runs last, after all observers exist, so results of initWithSharingToken are delivered. When the
        // password dialog is already attached, for example after recreation, init is skipped so it
        // does not restart the flow behind the open dialog.
        showPasswordIfNeeded()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it lets go of the old RecyclerView. Bound afresh, as the
        // auto-cleared binding is already cleared here.
        FragmentAlbumDetailBinding.bind(requireView()).recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupRecyclerView() = binding.recyclerView.apply {
        addItemDecoration(
            SpacingItemDecoration(
                getDimensionPixelSize(DimenIds.itemSpacing),
                LayoutIds.itemDecorationLayout
            )
        )

        setItemViewCacheSize(getInteger(IntegerIds.itemViewCacheSize))

        adapter = this@AbstractSharedAlbumDetailFragment.adapter
        // The lambda reads spanSizeHelper from the adapter each time it is needed, so it covers
        // item types registered afterwards in setupAdapterTypes.
        layoutManager =
            GridLayouts.create(context) { this@AbstractSharedAlbumDetailFragment.adapter.spanSizeHelper }
    }

    private fun setupAdapterTypes() {
        // The window width, not the RecyclerView width, becomes the header's container width.
        val windowWidth = binding.recyclerView.getWindowSize().x

        adapter.registerAlbumViewType(windowWidth)
        // Taps on the basic media item types are routed to onMediaClick.
        adapter.setupBasicAdapter(adapter, requestBuilder, ::onMediaClick)
        adapter.registerHeaderViewType(itemLayout)
    }

    private fun setupFastScroller() = binding.fastScroller.attachRecyclerView(binding.recyclerView, 50)

    private fun setupRefresh() {
        // Refreshing calls unlockAlbum; the indicator stops only when loadingState emits false,
        // through onRefreshingChanged.
        binding.swipeRefresh.setOnRefreshListener { albumDetailViewModel.unlockAlbum() }
    }

    private fun observeViewModel() {
        observeLive(albumDetailViewModel.sharingLoadingState, ::onLoadingChanged)
        // navigationEvent carries SharedAlbumError values, which onErrorChanged handles.
        observeLive(albumDetailViewModel.navigationEvent, ::onErrorChanged)
        observeLive(albumDetailViewModel.loadingState, ::onRefreshingChanged)
        observeLive(albumDetailViewModel.mediaItemsState, ::onItemsChanged)
        // Observed without a handler so the photo list stays current for onMediaClick.
        observeLive(albumDetailViewModel.photosState) { }
        // The Action is consumed in onPendingAddAlbum, and only when a profile value exists.
        observeLive(albumDetailViewModel.passwordPromptState, ::onPendingAddAlbum)
        observeEvent(albumDetailViewModel.albumResult, ::onAddAlbumSuccess)
        observeEvent(albumDetailViewModel.passwordInputState, ::onInitWithSharingToken)
        observeLive(albumViewModel.state, ::onLightboxStateChanged)
        observeEvent(albumViewModel.navigationEvents) { trackDetailView() }
    }

    private fun showAlbumActionDialog() {
        // Example: when screenViewModel.profile.value is null, the prompt state is set and the
        // dialog opens; its positive button navigates to positiveDestination, and the negative
        // button just dismisses it.
        if (isAlbumAbsent) {
            albumDetailViewModel.showPasswordPrompt()

            AlertDialog.Builder(requireActivity())
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setNegativeButton(StringIds.negativeButton) { _, _ -> }
                .setPositiveButton(StringIds.positiveButton) { _, _ ->
                    findNavController().navigate(ActionIds.positiveDestination)
                }
                .create()
                .show()
        } else {
            // When a profile exists, sharing info is loaded directly and no dialog is shown.
            albumDetailViewModel.loadSharingInfo()
        }
    }

    private val isPasswordDialogShown: Boolean
        get() = childFragmentManager.findFragmentByTag("passwordDialog") != null

    private val isAlbumAbsent: Boolean
        get() = screenViewModel.profile.value == null

    private fun onLoadingChanged(isLoading: Boolean) {
        binding.loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    abstract val albumDetailViewModel: AlbumSharingViewModel

    private fun showPasswordIfNeeded() {
        if (!isPasswordDialogShown) {
            albumDetailViewModel.initWithSharingToken(sharingId)
            // Both view models get the same sharing id, so the grid and the lightbox work with one
            // token.
            albumViewModel.setSharingToken(sharingId)
        }
    }

    private fun onAddAlbumSuccess(album: Album) {
        openAlbumById(album.id)
    }

    private fun onErrorChanged(error: SharedAlbumError) {
        // Errors that arrive while the password dialog is open are dropped, so an Unauthorized
        // error does not open a second prompt and no snackbar appears over the dialog.
        if (isPasswordDialogShown) return

        when (error) {
            is SharedAlbumError.None -> Unit
            is SharedAlbumError.Unauthorized -> showPasswordRequired()
            is SharedAlbumError.NoInternet -> showSnackbarRes(StringIds.noInternetError)
            is SharedAlbumError.Unknown, is SharedAlbumError.TooManyAttempts -> showSnackbarRes(error.stringRes)
        }
    }

    private fun onInitWithSharingToken(password: String) {
        // Reuses the stored sharing id and adds the password, so loading restarts from the
        // beginning.
        albumDetailViewModel.initWithSharingToken(sharingId, password)
    }

    private fun onItemsChanged(items: List<HasDifferId>) {
        // An empty list still reaches submitList and clears the grid, but it does not trigger
        // onItemsLoaded.
        if (items.isNotEmpty()) {
            onItemsLoaded()
        }
        adapter.submitList(items)
    }

    private fun trackDetailView() {
        sharedViewModel.updateStateType("Detail View")
    }

    private fun onLightboxStateChanged(state: LightboxState) {
        binding.recyclerView.bindState(state)
    }

    private fun onMediaClick(media: Media) {
        // If photosState has no value yet, the lightbox receives an empty list along with the
        // tapped media.
        albumViewModel.showMedia(
            albumDetailViewModel.photosState.value ?: listOf(),
            media,
            isLinkedMedia = true
        )
        // This label replaces the "Detail View" label that trackDetailView sets.
        sharedViewModel.updateStateType("Photo Detail View")
    }

    private fun onPendingAddAlbum(action: Action<Boolean>) {
        // Without a profile value the action is left unconsumed, so a later delivery can still
        // handle it.
        if (isAlbumAbsent) return
        // A null result means the action was already handled, so loadSharingInfo is skipped.
        if (action.consume() != null) {
            albumDetailViewModel.loadSharingInfo()
        }
    }

    private fun onRefreshingChanged(isRefreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = isRefreshing
    }

    private fun SpanSizeAdapter.registerAlbumViewType(width: Int) {
        register<AlbumHeaderItem>(
            layout = LayoutIds.albumHeader,
            configureViewHolder = {
                bindAlbumHeader(containerWidth = width, isSharedContext = true) {
                    showAlbumActionDialog()
                }
            },
            id = { it.title.hashCode().toLong() },
        )
    }

    private fun SpanSizeAdapter.registerHeaderViewType(layout: Int) {
        // Registers the placeholder item with the layout passed in, itemLayout from the subclass,
        // and uses its view type as its id.
        registerWithViewTypeAsId<PlaceholderMediaItem>(
            layout = layout,
            configureViewHolder = {
                val name = albumDetailViewModel.albumState.value?.name.orEmpty()
                PlaceholderMediaItem.bindPlaceholder(this, name = name, hasWriteAccess = true) {
                    showAlbumActionDialog()
                }
            },
        )
    }

    abstract val itemLayout: Int

    companion object {

        private const val SHARING_ID = "SHARING_ID"
    }
}
