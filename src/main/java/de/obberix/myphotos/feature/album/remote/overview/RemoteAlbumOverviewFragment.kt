/*
 * Displays the user's online albums in a grid with All, Owned and Linked tabs, filling in the
 * hooks of AbstractOverviewFragment. configureAdapter registers four view types on the shared
 * DefaultAdapter, mapping Album items and three filter marker classes of the view model to
 * layouts, and onItemsChanged pushes each new list into that adapter. onViewCreated builds the
 * tabs, subscribes to the view model streams and clears a leftover busy flag, in that order. Each
 * album's overflow menu sends share, download, transfer and delete actions to dialogs or view
 * model calls, and finished transfers can trigger a one-time refresh.
 */
package de.obberix.myphotos.feature.album.remote.overview

import app.ui.profile.AbstractOverviewFragment
import app.ui.profile.FilterType
import albumlist.bindProfilePhoto
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import de.obberix.myphotos.data.AlbumId
import app.delete.dialog.AlbumDeleteDialog
import app.albums.ui.CreateEmptyAlbumDialog
import app.albums.ui.MenuEntry
import app.albums.ui.OverflowMenuDialog
import app.media.launchInViewLifecycle
import extensions.load
import extensions.observeInFragment
import extensions.observeNullableResultInFragment
import app.media.showSnackbarRes as showSnackbarResDefault
import extensions.toSizedUri
import app.analytics.trackScreenView
import ui.filter.AlbumOverviewFilterDialog
import account.model.Album
import app.navigation.handleResult
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext as ViewHolderContext
import app.res.DrawableIds
import res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import app.share2.CollectionShareOptionsFragment
import app.transfer.isDone
import ui.tabs.addTabSelectedCallback
import ui.tabs.addToTabLayout
import transfer.TransferInfoData
import albums.overview.RemoteAlbumOverviewViewModel as AlbumOverviewViewModel

/**
 * Shows the online albums, filterable by tabs.
 */
class RemoteAlbumOverviewFragment : AbstractOverviewFragment() {
    // layout of an album item, also used as its view type
    private val layoutResId = LayoutIds.itemRemoteAlbum
    /**
     * The item layout id doubles as the adapter view type, so the same int selects both the layout
     * and the album binder.
     */
    override val gridItemViewType: Int
        get() = layoutResId

    /**
     * Shows the filter dialog in the child fragment manager, hands the shown fragment to the base
     * class, logs a "Filter" action and returns true to mark the option handled.
     */
    override fun onEditSelected(): Boolean {
        val filterFragment =
            AlbumOverviewFilterDialog()
        setFilterFragment(filterFragment.showIn(childFragmentManager))
        tracker.trackAction("Filter", null)
        return true
    }

    /**
     * Returning false reports the delete option as not handled by this screen.
     */
    override fun onDeleteSelected(): Boolean {
        return false
    }

    /**
     * The share option opens the dialog for creating an empty album; true marks it handled.
     */
    override fun onShareSelected(): Boolean {
        val fragment = CreateEmptyAlbumDialog.newInstance()
        fragment.show(childFragmentManager)
        return true
    }

    /**
     * Tabs are built before observing so the stored filter is already selected when the first
     * album list arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        observeViewModel()
        clearPendingDeletion()
    }

    /**
     * Every subscription is tied to the view lifecycle; the albums flow is collected in
     * launchInViewLifecycle, so collection ends with the view, and each result goes to
     * handleResult anchored at resultAnchor.
     */
    private fun observeViewModel() {
        observeInFragment(viewModel.deleteAlbumState, ::onLoadingChanged)

        observeNullableResultInFragment(viewModel.deleteAlbumResult, ::onAlbumDeleted)

        // The transfer flow is turned into LiveData so it can use the same observe helper as the
        // other streams.
        observeInFragment(viewModel.transferredAlbums.asLiveData(), ::updateTransferState)

        launchInViewLifecycle {
            viewModel.getAlbumsFlow()
                .collect { result ->
                    this@RemoteAlbumOverviewFragment.handleResult(
                        result,
                        ViewIds.resultAnchor,
                    )
                }
        }
    }

    /**
     * Scoped to the activity, so the selected filter and busy state outlive this fragment's view;
     * the lazy has no locking, so its first read must happen on a single thread.
     */
    override val viewModel: AlbumOverviewViewModel by
        lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumOverviewViewModel::class)
        }

    /**
     * Each change resubmits the whole list, rebuilds the fast-scroller hints from that same list
     * and records a screen view.
     */
    override fun onItemsChanged(items: List<Any>) {
        with(binding) {
            adapter.submitList(items)
            fastScroller.setHints(buildSections(items))

            tracker.trackScreenView(activity, analyticsParams, isScreenFlagSet)
        }
    }

    /**
     * Built anew on every read from getScreenName and the fixed "Collections Online" label.
     */
    val analyticsParams: ScreenState
        get() = ScreenState(
            getScreenName(),
            "Collections Online"
        )

    /**
     * Registers four distinct view types; each setup fills viewTypeMap, itemIdSelectors and
     * viewFactories for one item class.
     */
    override fun configureAdapter(adapter: DefaultAdapter<Any>, width: Int, spanCount: Int) {
        setupAlbumAdapter(adapter, width, spanCount)
        setupHeaderAdapter(adapter)
        setupEmptyAdapter(adapter)
        setupFooterAdapter(adapter)
    }

    private fun setupAlbumAdapter(adapter: DefaultAdapter<Any>, width: Int, spanCount: Int) {
        val type = gridItemViewType
        val binder: (ViewHolderContext<Album>) -> Unit = { holder: ViewHolderContext<Album> ->
            this.bindAlbumItem(width, spanCount, holder)
        }
        adapter.viewTypeMap[Album::class] = type
        // Deriving the id from the album id keeps an album's item id stable across list updates.
        adapter.itemIdSelectors[type] = { item -> (item as Album).id.hashCode().toLong() }
        adapter.viewFactories[type] = { view ->
            DefaultViewHolder(view, binder, {}, {}, {}, {})
        }
    }

    /**
     * Thumbnails are requested at one column's width, so with width 1080 and spanCount 3 each URI
     * is sized to 360, using integer division.
     */
    private fun bindAlbumItem(
        width: Int,
        spanCount: Int,
        holder: ViewHolderContext<Album>,
    ) {
        holder.findView<TextView>(ViewIds.albumName).text = holder.value.name
        // A null video count is shown as 0.
        val videoCount = holder.value.videoCount ?: 0
        holder.findView<TextView>(ViewIds.photoCount).text = holder.value.photoCount.toString()
        holder.findView<TextView>(ViewIds.videoCount).text = videoCount.toString()
        holder.findView<ImageView>(ViewIds.albumCover).load(
            holder.value.coverPhotoUri?.toSizedUri(width / spanCount)
        )
        // The second and third previews use indices 1 and 2 of representativeUris; a null or
        // shorter list passes null to load.
        holder.findView<ImageView>(ViewIds.albumPreviewSecond).load(
            holder.value.representativeUris?.getOrNull(1)?.toSizedUri(width / spanCount)
        )
        holder.findView<ImageView>(ViewIds.albumPreviewThird).load(
            holder.value.representativeUris?.getOrNull(2)?.toSizedUri(width / spanCount)
        )
        bindProfilePhoto(
            holder.value.originator,
            holder.findView<ImageView>(ViewIds.ownerImage),
            holder.findView<TextView>(ViewIds.ownerName),
            holder.value.isLinked
        )
        // the sharing indicator is only shown for own albums that have a sharing configuration
        holder.findView<View>(ViewIds.sharedIndicator).isGone =
            when {
                // A linked album is hidden even when it has a sharing configuration, because this
                // check comes first.
                holder.value.isLinked -> true
                holder.value.sharingConfiguration == null -> true
                else -> false
            }
        // Listeners are set on every bind, replacing those from the holder's previous item.
        holder.viewHolder.itemView.setOnClickListener {
            onAlbumItemClicked(holder, it)
        }
        holder
            .findView<ImageButton>(ViewIds.menuButton)
            .setOnClickListener { onAlbumMenuClicked(holder, it) }
    }

    private fun onAlbumMenuClicked(
        holder: ViewHolderContext<Album>,
        it: View,
    ) {
        // Reads the holder's underlying value when the click happens, not when it was bound.
        showAlbumMenu(holder.viewHolder._value as Album)
    }

    private fun onAlbumItemClicked(
        holder: ViewHolderContext<Album>,
        it: View,
    ) {
        // Opens the album detail screen for the clicked album's id.
        onAlbumClick(holder.value.id)
    }

    private fun setupHeaderAdapter(adapter: DefaultAdapter<Any>) {
        val type = LayoutIds.itemAlbumOverviewHeader
        val binder: (ViewHolderContext<Any>) -> Unit = { holder: ViewHolderContext<Any> ->
            this.bindHeaderButton(holder)
        }
        // The AllFilter marker item is shown as a header with a create-album button.
        adapter.viewTypeMap[AlbumOverviewViewModel.AllFilter::class] = type
        // The header, empty and footer types all return this same fixed id, so each marker item
        // keeps one stable id.
        adapter.itemIdSelectors[type] = { _ -> -240809981 }
        adapter.viewFactories[type] = { view ->
            DefaultViewHolder(view, binder, {}, {}, {}, {})
        }
    }

    private fun bindHeaderButton(holder: ViewHolderContext<Any>) {
        holder
            .findView<MaterialButton>(ViewIds.createAlbumButton)
            .setOnClickListener { onHeaderButtonClicked(it) }
    }

    private fun onHeaderButtonClicked(it: View) {
        val fragment =
            CreateEmptyAlbumDialog.newInstance()
        fragment.show(childFragmentManager)
    }

    private fun setupEmptyAdapter(adapter: DefaultAdapter<Any>) {
        val type = LayoutIds.itemAlbumOverviewEmpty
        val binder: (ViewHolderContext<Any>) -> Unit = { holder: ViewHolderContext<Any> ->
            holder
                .findView<MaterialButton>(ViewIds.createAlbumButton)
                .setOnClickListener { onEmptyButtonClicked(it) }
        }
        // The OwnedFilter marker item is shown as the empty-state layout, whose button also opens
        // the create-album dialog.
        adapter.viewTypeMap[AlbumOverviewViewModel.OwnedFilter::class] = type
        adapter.itemIdSelectors[type] = { _ -> -240809981 }
        adapter.viewFactories[type] = { view ->
            DefaultViewHolder(view, binder, {}, {}, {}, {})
        }
    }

    private fun onEmptyButtonClicked(it: View) {
        val fragment =
            CreateEmptyAlbumDialog.newInstance()
        fragment.show(childFragmentManager)
    }

    private fun setupFooterAdapter(adapter: DefaultAdapter<Any>) {
        val type = LayoutIds.itemAlbumOverviewFooter
        // The footer has no binder, so its layout is shown as inflated.
        adapter.viewTypeMap[AlbumOverviewViewModel.LinkedFilter::class] = type
        adapter.itemIdSelectors[type] = { _ -> -240809981 }
        adapter.viewFactories[type] = { view ->
            DefaultViewHolder(view, {}, {}, {}, {}, {})
        }
    }

    /**
     * Passes the album id under the "ALBUM_ID" key and navigates to the album detail destination.
     */
    val onAlbumClick: (String) -> Unit = { itemId: String ->
        val bundle = bundleOf("ALBUM_ID" to itemId)
        findNavController().navigate(ViewIds.albumDetail, bundle)
    }

    private fun showAlbumMenu(uiItem: Album) {
        // The overflow dialog gets this screen's menu entries plus the "key_album_overview" key.
        val dialog = OverflowMenuDialog.newInstance(buildAlbumActions(uiItem), "key_album_overview")
        dialog.show(childFragmentManager)
    }

    /**
     * Logs the deletion with the album's photo count, tells the view model the delete is finished
     * and shows a confirmation snackbar.
     */
    private fun onAlbumDeleted(uiItem: Album) {
        trackScreenEvent(
            "Collection Deleted",
            analyticsParams,
            mapOf("spec.photoCount" to uiItem.photoCount.toString())
        )
        viewModel.onDeleteFinished()
        showSnackbarResDefault(StringIds.albumDeleted)
    }

    /**
     * Always returns four entries in this order; the first is labelled sharingOptions only for a
     * non-linked album that has a sharing configuration, and share otherwise.
     */
    private fun buildAlbumActions(uiItem: Album): List<MenuEntry> {
        val createAction =
            MenuEntry(
                name =
                when {
                    uiItem.isLinked -> StringIds.share
                    uiItem.sharingConfiguration != null -> StringIds.sharingOptions
                    else -> StringIds.share
                },
                icon = DrawableIds.icShare,
                action = { onEditActionClicked(uiItem) },
            )
        val downloadAction =
            MenuEntry(
                name = StringIds.download,
                icon = DrawableIds.icDownload,
                action = { onDownloadActionClicked(uiItem) },
            )
        // The transfer entry is hidden for linked albums.
        val transferAction =
            MenuEntry(
                name = StringIds.transfer,
                icon = DrawableIds.icTransfer,
                hide = uiItem.isLinked,
                action = { onTransferActionClicked(uiItem) },
            )
        val moreAction =
            MenuEntry(
                name = StringIds.deleteAlbum,
                icon = DrawableIds.icDelete,
                action = { onDialogActionClicked(uiItem) },
            )
        return listOf(createAction, downloadAction, transferAction, moreAction)
    }

    private fun onTransferActionClicked(uiItem: Album): Boolean {
        startAlbumTransfer(uiItem)
        return true
    }

    /**
     * Wraps the album id in AlbumId and passes the photo count; the result of buildContainerFlow
     * is returned unchanged.
     */
    private fun startAlbumTransfer(uiItem: Album) =
        viewModel.buildContainerFlow(AlbumId(uiItem.id), uiItem.photoCount)

    private fun onDialogActionClicked(uiItem: Album): Boolean {
        showAlbumOptions(uiItem)
        return true
    }

    /**
     * Delete goes through AlbumDeleteDialog rather than deleting at once.
     */
    private fun showAlbumOptions(uiItem: Album) {
        val dialog = AlbumDeleteDialog(uiItem)
        dialog.showDialog(this.childFragmentManager)
    }

    private fun onDownloadActionClicked(uiItem: Album): Boolean {
        onDownloadAlbum(uiItem)
        return true
    }

    private fun onDownloadAlbum(uiItem: Album) {
        trackScreenEvent(
            "Collection Download Initiated",
            analyticsParams,
            mapOf("spec.photoCount" to uiItem.photoCount.toString())
        )
        // The download event is logged before the view model starts the download.
        viewModel.downloadAlbum(uiItem)
    }

    /**
     * Used by the first menu entry: marks the view model busy, then opens the sharing options
     * dialog.
     */
    private fun onEditActionClicked(uiItem: Album): Boolean {
        viewModel.setBusy(true)
        confirmDeleteAlbum(uiItem)
        return true
    }

    /**
     * Opens the share options dialog for the album id; its callback runs onDeleteConfirmed.
     */
    fun confirmDeleteAlbum(album: Album) {
        val dialog = CollectionShareOptionsFragment
            .newInstance(
                album.id,
            )
        dialog.showDialog(childFragmentManager) { onDeleteConfirmed() }
    }

    private fun onDeleteConfirmed() {
        // This callback does not reset busy; clearPendingDeletion resets it the next time the view
        // is created.
        viewModel.onDeleteFinished()
    }

    /**
     * If busy is still true when the view is created, it is reset and onDeleteFinished is called.
     */
    private fun clearPendingDeletion() {
        if (viewModel.busy.value == true) {
            viewModel.setBusy(false)
            viewModel.onDeleteFinished()
        }
    }

    /**
     * Creates the All, Owned and Linked tabs in that order, keeping each added tab for the later
     * selection and comparison.
     */
    private fun setupTabs() {
        with(binding) {
            val all =
                tabBar
                    .newTab()
                    .setText(StringIds.tabAll)
            val allTab = all.addToTabLayout(tabBar)

            val owned =
                tabBar
                    .newTab()
                    .setText(StringIds.tabOwned)
            val ownedTab = owned.addToTabLayout(tabBar)

            val linked =
                tabBar
                    .newTab()
                    .setText(StringIds.tabLinked)
            val linkedTab = linked.addToTabLayout(tabBar)

            // The initial tab is selected before the callback is registered, so that selection
            // does not reach it; any other filter type falls back to All.
            when (viewModel.getSelectedFilterType()) {
                FilterType.ALL -> allTab.select()
                FilterType.OWNED -> ownedTab.select()
                FilterType.LINKED -> linkedTab.select()
                else -> allTab.select()
            }

            // Maps the tapped tab back to its filter type and forwards it to the view model.
            tabBar.addTabSelectedCallback { tab ->
                when (tab) {
                    allTab -> viewModel.applyFilterType(FilterType.ALL)
                    ownedTab -> viewModel.applyFilterType(FilterType.OWNED)
                    linkedTab -> viewModel.applyFilterType(FilterType.LINKED)
                }
            }

            // The tab bar is shown only after its tabs and callback are in place.
            tabBar.visibility = View.VISIBLE
        }
    }

    /**
     * Only acts once no transfer is left running; an empty list counts as all done. With the flag
     * set and loading exactly false, a list of finished transfers turns the flag off and requests
     * a refresh.
     */
    private fun updateTransferState(data: List<TransferInfoData>) {
        val isFeatureEnabled = helper.shouldUpdateAfterUpload
        // A null loading value counts as not allowed, the same as true.
        val transferAllowed = viewModel.loading.value.let { it != null && !it }
        val hasRunningTransfers = data.any { !it.state.isDone() }

        // do nothing until every transfer has reached its final state
        if (hasRunningTransfers) return

        // switch the feature off once all transfers are done
        if (isFeatureEnabled && transferAllowed) {
            // Clearing the flag before posting makes the refresh happen once, until the flag is
            // set again.
            helper.shouldUpdateAfterUpload = false
            viewModel.postNeedRefresh(true)
        }
    }

    /**
     * The companion object is empty.
     */
    companion object
}
