/*
 * Shows a remote album as a grid of media below a header, a filter bar and placeholders, and
 * builds the album's options menu from the flags in the view model's menu state. Three view models
 * come from the activity's ViewModelProvider, so they are shared with other fragments in the same
 * activity. Menu entries and dialogs call these view models, and the fragment reacts to their
 * LiveData, events and flows once the view exists. A SettingsStore supplies the rating-bar setting
 * for the grid and a one-shot flag that triggers a reload after uploads.
 */
package de.obberix.myphotos.feature.album.remote.detail

import navargs.AlbumArguments
import account.model.Album
import account.model.BaseImage as Media
import albumheader.AbstractAlbumDetailFragment
import albums.overview.AbstractAlbumViewModel
import albums.overview.RemoteAlbumDetailViewModel
import albums.overview.RemoteAlbumOverviewViewModel
import app.albums.ui.AddToContainerViewModel
import app.albums.ui.MenuEntry
import app.albums.ui.RemoteSelectionDialog
import app.analytics.ScreenState
import analytics.pageViewName
import analytics.trackEventWithProperties as trackScreenEvent
import app.auth.errors.showError
import app.filter.FilterBar
import app.filter.bindChips
import app.filter.registerFilterAdapter
import app.gridspan.SpanSizeAdapter
import app.lightbox.compose.PhotoEditEvent
import app.lightbox.showMedia
import app.media.observe
import app.media.observeEvent
import app.media.launchInViewLifecycle
import app.media.showSnackbarRes
import app.mediaselection.RemoveFromContainerParam
import app.recycler.DefaultViewHolder
import app.removal.dialogs.AlbumRemoveDialog
import app.res.DrawableIds
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.settings2.SettingsStore
import app.share2.CollectionShareOptionsFragment
import app.transfer.isCancelled
import app.ui.grid.setupMediaAdapter
import de.obberix.myphotos.data.AlbumId
import valretor.RenameAlbumDialog
import transfer.TransferInfoData
import ui.album.AlbumHeaderItem
import ui.album.bindAlbumHeader
import ui.album.bindSelection
import ui.filter.AlbumDetailFilterDialog
import placeholder.PlaceholderMediaItem
import app.navigation.handleResult
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController

class RemoteAlbumDetailFragment : AbstractAlbumDetailFragment() {

    override val screenName: String
        get() = "key_album"

    override fun getScreenState(): ScreenState =
        ScreenState(toolbarTitle, "Collections Online")

    /**
     * Holds the last filter dialog shown so toolbarTitle can test whether it is visible; it is
     * never cleared, but a dismissed dialog is no longer visible.
     */
    private var filterFragment: DialogFragment? = null

    /**
     * The default synchronized lazy needs requireContext(), so the first read must happen while
     * the fragment is attached.
     */
    private val contextHelperLazy = lazy { SettingsStore(requireContext()) }

    /**
     * NONE skips locking, which assumes every read happens on one thread; being activity-scoped,
     * the instance outlives this fragment.
     */
    private val albumViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[RemoteAlbumDetailViewModel::class]
    }

    private val selectionViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[RemoteAlbumOverviewViewModel::class]
    }

    private val albumRepositoryLazy = lazy(LazyThreadSafetyMode.NONE) {
        // The "key_album" key gives this fragment its own AddToContainerViewModel instance, apart
        // from any other instance of that class in the activity.
        ViewModelProvider(requireActivity(), viewModelFactory).get("key_album", AddToContainerViewModel::class.java)
    }

    override val albumViewModel: RemoteAlbumDetailViewModel
        get() = albumViewModelLazy.value

    override val listController: RemoteAlbumOverviewViewModel
        get() = selectionViewModelLazy.value

    override val selectionViewModel: AddToContainerViewModel
        get() = albumRepositoryLazy.value

    override val containerViewId: Int
        get() = ResIdsGroupTwo.albumDetailContainer

    // The filter dialog reports its own page name while it is shown
    private val toolbarTitle: String
        get() {
            val fragment: Fragment? = filterFragment
            return if (fragment != null && fragment.isVisible) "Filter" else pageViewName(mediaViewModel)
        }


    override fun onEditRequested() {
        // The title is passed only when the first list item is an AlbumHeaderItem; an empty or
        // unloaded list, or any other first item, passes null.
        RemoteSelectionDialog.newInstance(
            albumViewModel.mediaList.value?.firstOrNull()?.let {
                (it as? AlbumHeaderItem)?.title
            },
            "key_album",
        ).showDialog(childFragmentManager)
    }

    /**
     * Shows the filter dialog, keeps it for toolbarTitle, switches the shared state type to
     * "Filter" and always returns true.
     */
    override fun onLinkToAlbumRequested() = AlbumDetailFilterDialog()
        .showIn(childFragmentManager).also { filterFragment = it }.also {
            sharedViewModel.updateStateType("Filter")
        }.let { true }

    override fun onMediaAction(action: PhotoEditEvent) = when (action) {

        is PhotoEditEvent.UserCommentInputChanged -> mediaViewModel.updateUserComment(action.userComment)
        is PhotoEditEvent.PhotoFilenameChanged -> mediaViewModel.updateFilename(action.photoFilename)
    }

    override fun configureGridColumns(
        adapter: SpanSizeAdapter,
        width: Int,
    ) {
        // Four view types are registered here: AlbumHeaderItem, the media items set up by
        // setupMediaAdapter, FilterBar and PlaceholderMediaItem, followed by the filter adapter.
        registerPhotoItems(adapter, width)
        adapter.setupMediaAdapter(
            selectionViewModel,
            mediaAdapter,
            requestBuilder,
            imageLoader.useRatingBar,
            ::onMediaClick,
        )
        registerAlbumItems(adapter)
        registerHeaderAdapter(adapter)
        adapter.registerFilterAdapter()
    }

    private fun registerPhotoItems(adapter: SpanSizeAdapter, width: Int) {
        with(adapter) {
            val layoutId = ResIdsGroupFour.itemAlbumHeader
            viewTypes().put(AlbumHeaderItem::class, layoutId)
            // Header items take their id from differId, so several headers stay distinct in the
            // adapter.
            itemIds().put(layoutId) { value -> (value as AlbumHeaderItem).differId }
            viewHolderFactories().put(
                layoutId,
                { view ->
                    DefaultViewHolder<AlbumHeaderItem>(
                        view,
                        {
                            // The callback passed first binds the header with the grid width and
                            // the selection view model; the third one binds the selection state.
                            it.bindAlbumHeader(
                                width,
                                selectionViewModel,
                            )
                        },
                        {},
                        { it.bindSelection(selectionViewModel) },
                        {},
                        {},
                    )
                },
            )
        }
    }

    private fun registerAlbumItems(adapter: SpanSizeAdapter) {
        val layoutId = ResIdsGroupFour.itemFilterBar
        adapter.viewTypes().put(FilterBar::class, layoutId)
        // The id is the constant layout id, so every FilterBar item gets the same id.
        adapter.itemIds().put(layoutId) { layoutId.toLong() }
        adapter.viewHolderFactories().put(
            layoutId,
            {
                DefaultViewHolder<FilterBar>(
                    it,
                    { it.bindChips(albumViewModel) },
                    {},
                    {},
                    {},
                    {},
                )
            },
        )
    }

    private fun registerHeaderAdapter(adapter: SpanSizeAdapter) {
        val layoutId = ResIdsGroupFour.itemPlaceholder
        adapter.viewTypes().put(PlaceholderMediaItem::class, layoutId)
        // Like the filter bar, every placeholder shares one constant id, and its holder gets no
        // bind work at all.
        adapter.itemIds().put(layoutId) { layoutId.toLong() }
        adapter.viewHolderFactories().put(
            layoutId,
            {
                DefaultViewHolder<PlaceholderMediaItem>(
                    it,
                    {
                    },
                    {},
                    {},
                    {},
                    {},
                )
            },
        )
    }

    override fun getContainerOptions(state: AbstractAlbumViewModel.OptionsMenuState): List<MenuEntry> {
        // Entries appear in this fixed order. When every flag is false the list holds two entries,
        // filter and the delete-album entry, since both are added unconditionally.
        val result = mutableListOf<MenuEntry>()
        addFilterItem(result)

        if (state.showChangeCover) {
            addNavigateItem(result)
        }
        if (state.showChangeName) {
            addAlbumInfoItem(result)
        }
        addFavoriteItem(result)
        if (state.showCopyLinkedContainer) {
            addCartItem(result)
        }
        if (state.showDelete) {
            addSelectItem(result)
        }
        return result
    }

    /**
     * This entry is shown when showChangeCover is set and opens the album page.
     */
    private fun addNavigateItem(items: MutableList<MenuEntry>) = items.add(
        MenuEntry(StringIds.menuOpenAlbum, DrawableIds.iconOpenAlbum) { openAlbumPage() },
    )

    /**
     * This entry is shown when showChangeName is set; it uses the rename strings and opens
     * RenameAlbumDialog.
     */
    private fun addAlbumInfoItem(items: MutableList<MenuEntry>) = items.add(
        MenuEntry(StringIds.menuRenameAlbum, DrawableIds.iconRenameAlbum) {
            showCollectionInfo()
        },
    )

    /**
     * This entry is shown when showCopyLinkedContainer is set and copies the loaded album.
     */
    private fun addCartItem(items: MutableList<MenuEntry>) = items.add(
        MenuEntry(StringIds.menuCopyAlbum, DrawableIds.iconCopyAlbum) {
            addAlbumToCart()
        },
    )

    /**
     * This entry is shown when showDelete is set and calls showMediaInfoDialog from the base
     * class.
     */
    private fun addSelectItem(items: MutableList<MenuEntry>) = items.add(
        MenuEntry(StringIds.menuRemove, DrawableIds.iconRemove) {
            showMediaInfoDialog()
        },
    )

    private fun addFilterItem(items: MutableList<MenuEntry>) = items.add(
        MenuEntry(StringIds.menuFilter, DrawableIds.iconFilter) {
            onLinkToAlbumRequested()
        },
    )

    private fun addFavoriteItem(items: MutableList<MenuEntry>) {
        val album = albumViewModel.album.value
        // isLinked is tested first, so a linked album that also has a sharing configuration still
        // gets menuDeleteAlbum; an album not yet loaded falls through to menuDeleteAlbum as well.
        val itemText = when {
            album?.isLinked == true ->
                StringIds.menuDeleteAlbum

            album?.sharingConfiguration != null ->
                StringIds.menuDeleteSharedAlbum

            else -> StringIds.menuDeleteAlbum
        }

        // A tap runs showDeleteDialog, which opens CollectionShareOptionsFragment for this album.
        val element = MenuEntry(itemText, DrawableIds.iconDeleteAlbum) { showDeleteDialog() }

        items.add(element)
    }

    override fun onMediaActionRequested() {
        AlbumRemoveDialog.newInstance(albumId).show(childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super runs first so the view lifecycle exists before observers and the flow collection
        // start.
        observeViewModel()
    }

    private fun observeViewModel() {
        observe(
            this,
            albumViewModel.deleteLoading,
        ) { onLoadingChanged(it) }
        observeEvent(albumViewModel.albumEvents) { onAlbumDeleted(it) }
        observeEvent(selectionViewModel.removeFromAlbumState) { onPhotosRemoveConfirmed(it) }
        observeEvent(selectionViewModel.errorState) { showError(it) }
        observe(
            this,
            albumViewModel.transfers.asLiveData(),
            ::onTransferStateChange,
        )
        launchInViewLifecycle {
            // Each value of linkedContainers goes to handleResult together with the album detail
            // container id.
            albumViewModel.linkedContainers.collect {
                this@RemoteAlbumDetailFragment.handleResult(it, ResIdsGroupTwo.albumDetailContainer)
            }
        }
    }

    private fun onAlbumDeleted(album: Album) {
        trackScreenEvent(
            this,
            "Collection Deleted",
            getScreenState(),
            mapOf("spec.photoCount" to album.photoCount.toString()),
        )
        // The back stack is popped before the snackbar is shown, so the message appears after
        // leaving this screen.
        findNavController().popBackStack()
        showSnackbarRes(StringIds.albumDeletedMessage)
    }

    private val imageLoader get() = contextHelperLazy.value

    /**
     * The rename dialog opens only when an album is loaded; the result is always true.
     */
    private fun showCollectionInfo() = albumViewModel.album.value?.let {
        RenameAlbumDialog.newInstance(it)
            .showDialog(this@RemoteAlbumDetailFragment.childFragmentManager)
    }.let {
        true
    }

    /**
     * apply runs the copy on the receiver true, so the function returns true whether or not an
     * album was loaded.
     */
    private fun addAlbumToCart() = true.apply {
        albumViewModel.album.value?.let {

            albumViewModel.copyLinkedContainer(
                AlbumId(it.id), it.photoCount,
            )
        }
    }

    private fun onMediaClick(media: Media) {
        // A null list of visible items is passed as an empty list, and an unloaded album counts as
        // not linked.
        mediaViewModel.showMedia(
            albumViewModel.visibleItems.value ?: emptyList(),
            media,
            hiddenMenuIds,
            albumViewModel.album.value?.isLinked == true,
        )
        sharedViewModel.updateStateType("Photo Detail View")
    }

    private fun onPhotosRemoveConfirmed(param: RemoveFromContainerParam) {
        with(albumViewModel) {
            // Refreshes the album named by the event's albumId rather than this fragment's
            // albumId, then logs how many items were removed.
            refreshAlbum(param.albumId)
        }
        trackScreenEvent(
            this,
            "Photos Remove Confirmed",
            getScreenState(),
            mapOf("spec.photoCount" to param.mediaItems.size.toString()),
        )
        listController.postNeedRefresh(true)
    }

    // Reloads the album once loading has finished and no transfer is still running
    private fun onTransferStateChange(transferData: List<TransferInfoData>) {
        // A null loading value counts as not complete, so no reload happens before the first load
        // reports.
        val loadingComplete =
            albumViewModel.loading.value == false
        // all() is true for an empty list, so having no transfers at all also passes this check.
        val allCancelled =
            transferData.all { info -> info.state.isCancelled() }
        // For example, with loading false, transfers [cancelled, cancelled] and the flag true, the
        // album reloads once; with one transfer still running, nothing happens until a later
        // emission.
        val shouldUpdateAfterUpload = imageLoader.shouldUpdateAfterUpload

        if (loadingComplete && allCancelled && shouldUpdateAfterUpload) {
            // The flag is cleared before refreshing, so later transfer emissions do not reload
            // again until something sets it.
            imageLoader.shouldUpdateAfterUpload = false
            albumViewModel.refreshAlbum(albumId)
            listController.postNeedRefresh(true)
        }
    }

    /**
     * Navigates to the album page with arguments built from albumId and always returns true, as
     * menu handlers expect.
     */
    fun openAlbumPage() = true.apply {
        this@RemoteAlbumDetailFragment.findNavController()
            .navigate(
                ResIdsGroupTwo.albumPageDestination,

                    AlbumArguments.create(albumId),
            )
    }

    protected fun showDeleteDialog() = true.apply {
        // The callback passed to showDialog refreshes the album.
        CollectionShareOptionsFragment.newInstance(albumId).showDialog(childFragmentManager) {
            albumViewModel.refreshAlbum(albumId)
        }
    }

    companion object
}
