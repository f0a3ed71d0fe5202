/*
 * Shows the online event overview as a grid of album cards, with tabs that filter all, owned or
 * linked events, an overflow menu on each card, and action-button, big-button and sentinel rows.
 * configureAdapter registers one binder per item type. bindAlbumItem fills a card and wires its
 * taps, which lead either to album navigation or to the menu built by buildAlbumMenuItems.
 * onViewCreated builds the tabs and then subscribes to the activity-scoped view model: paged
 * albums go to handleResult, delete results trigger a refresh and a snackbar, and transfer updates
 * can request a refresh once every transfer is done. A validation flag set by the offline menu
 * entry is read by handleDownloadFinished, which reloads once and clears it.
 */
package de.obberix.myphotos.feature.event.remote.overview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import app.albums.ui.CreateEmptyEventDialog
import app.albums.ui.MenuEntry
import app.albums.ui.OverflowMenuDialog
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.analytics.trackScreenView
import app.date.formatDateRange
import app.delete.dialog.EventDeleteDialog
import extensions.observeInFragment
import extensions.observeNullableResultInFragment
import extensions.load
import app.media.launchInViewLifecycle
import extensions.toSizedUri
import app.media.showSnackbarRes
import app.navigation.handleResult
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolderContext
import app.res.DrawableIds
import res.LayoutIds
import app.res.ViewIds
import app.res.StringIds
import app.share2.EventShareOptionsFragment
import app.transfer.isDone
import app.ui.profile.AbstractOverviewFragment
import app.ui.profile.FilterType
import albumlist.bindProfilePhoto
import albums.overview.AlbumsViewModel
import account.model.Album
import singletons.Marker as BigButtonItem
import singletons.AllFilter as ButtonItem
import singletons.Sentinel
import transfer.TransferInfoData
import ui.filter.EventOverviewFilterDialog
import ui.tabs.addTabSelectedCallback
import ui.tabs.addToTabLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import de.obberix.myphotos.data.EventId

class RemoteEventOverviewFragment : AbstractOverviewFragment() {

    /**
     * The same layout id serves as the grid view type and as the album registration layout, so
     * album rows are the ones treated as grid items.
     */
    private val layoutResId = LayoutIds.itemEvent
    override val gridItemViewType: Int
        get() = layoutResId

    /**
     * Public callback used for card taps; it routes every selected album id to navigateToAlbum.
     */
    val onAlbumSelected: (String) -> Unit = { navigateToAlbum(it) }

    /**
     * The provider is keyed on the activity, so this view model and its filter, validation and
     * loading state are shared with other fragments of the same activity rather than reset per
     * fragment.
     */
    override val viewModel: AlbumsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[AlbumsViewModel::class]
    }

    private fun bindAlbumItem(holder: DefaultViewHolderContext<Album>, maxWidth: Int, spanCount: Int) {
        // title & date
        (holder[ViewIds.eventTitle] as TextView).text = holder.value.name
        (holder[ViewIds.eventDate] as TextView).text = formatDateRange(holder.value.startDate, holder.value.endDate)

        // statistics
        val videoCount = holder.value.videoCount ?: 0
        (holder[ViewIds.photoCount] as TextView).text = "${holder.value.photoCount}"
        (holder[ViewIds.videoCount] as TextView).text = "$videoCount"

        // image
        (holder[ViewIds.eventCover] as ImageView).apply {
            // The requested width is one cell: maxWidth 1080 with spanCount 3 asks for 360; a
            // missing cover gives null, which is passed to load as is, and spanCount must be
            // non-zero for the division.
            val thumbUrl = holder.value.coverPhotoUri ?.toSizedUri(maxWidth / spanCount) // thumbnail sized to one grid cell
            load(thumbUrl)
        }

        // profile photo
        bindProfilePhoto(holder.value.originator,
            holder[ViewIds.profileImage] as ImageView,
            holder[ViewIds.profileText] as TextView,
            holder.value.isLinked)

        // badge for own events that have a sharing configuration
        holder[ViewIds.eventBadge].visibility = if (holder.value.isLinked || holder.value.sharingConfiguration == null)
            // Only own events with a sharing configuration show the badge: linked events, or own
            // events whose configuration is null, hide it.
            View.GONE else View.VISIBLE

        // click listeners
        holder.viewHolder.itemView.setOnClickListener { onAlbumClick(holder) }

        // The overflow button is bound on every bind, so the listener always refers to the
        // holder's current album.
        holder.viewHolder.findViewById(ViewIds.menuButton).setOnClickListener { onAlbumMenuClick(holder) }
    }

    private fun onAlbumClick(holder: DefaultViewHolderContext<Album>) {
        onAlbumSelected(holder.value.id)
    }

    private fun onAlbumMenuClick(holder: DefaultViewHolderContext<Album>) {
        // The menu is built from the value stored on the view holder, cast to Album, not from
        // holder.value.
        showAlbumMenu(holder.viewHolder._value as Album)
    }


    // ## Trivial helpers ##

    private fun bindActionButton(holder: DefaultViewHolderContext<*>) {
        (holder[ViewIds.actionButton] as MaterialButton).setOnClickListener { onActionButtonClick(it) }
    }

    private fun onActionButtonClick(view: View) {
        showHelpDialog()
    }


    // ## Album menu ##

    /**
     * Builds the overflow menu entries for an event.
     */
    private fun buildAlbumMenuItems(album: Album): List<MenuEntry> {
        // The title depends on ownership: linked events get the plain offline title, own events
        // with a sharing configuration get the shared variant, and own events without one fall
        // back to the plain title.
        val makeAvailableOfflineTitle = when (album.isLinked) {
            true -> StringIds.menuMakeOffline
            false -> if(album.sharingConfiguration != null) StringIds.menuMakeOfflineShared else StringIds.menuMakeOffline
        }
        // Four entries in fixed order; Share is hidden for linked events, and every handler
        // returns true to mark the tap as handled.
        return listOf(
            MenuEntry(makeAvailableOfflineTitle, DrawableIds.icOffline) { onMenuMakeOffline(album) },
            MenuEntry(StringIds.menuDownload, DrawableIds.icDownload) { onMenuDownload(album) },
            MenuEntry(StringIds.menuShare, DrawableIds.icShare, hide = album.isLinked) { onMenuShare(album) },
            MenuEntry(StringIds.menuDelete, DrawableIds.icDelete) { onMenuDelete(album) }
            )
    }

    private fun onMenuMakeOffline(album: Album): Boolean {
        // The flag is raised before the dialog opens so that handleDownloadFinished, on the next
        // view creation, reloads the overview once.
        viewModel.setValidationState(true)
        showEventDetailsDialog(album)
        return true
    }

    private fun onMenuDownload(album: Album): Boolean {
        startEventDownload(album)
        return true
    }

    private fun onMenuShare(album: Album): Boolean {
        subscribeToEvent(album)
        return true
    }

    private fun onMenuDelete(album: Album): Boolean {
        showAlbumInfoDialog(album)
        return true
    }


    // ## Business logic ##

    private fun subscribeToEvent(album: Album) = viewModel.createContainerFlow(EventId(album.id), album.photoCount)

    private fun showHelpDialog() {
        CreateEmptyEventDialog.newInstance().show(childFragmentManager)
    }

    private fun showAlbumInfoDialog(album: Album) {
        EventDeleteDialog(album).showDialog(childFragmentManager)
    }

    private fun startEventDownload(album: Album) {
        // The photo count is sent as a string parameter next to the screen state from
        // getAnalyticsParams.
        trackScreenEvent("Event Download Initiated", getAnalyticsParams(), mapOf("spec.photoCount" to album.photoCount.toString()))
        viewModel.downloadAlbum(album)
    }

    private fun onEventDeleted(album: Album) {
        trackScreenEvent("Event Deleted", getAnalyticsParams(), mapOf("spec.photoCount" to album.photoCount.toString()))
        // The overview is reloaded before the snackbar, so the deleted event drops out of the
        // list.
        viewModel.refreshOverview()
        showSnackbarRes(StringIds.eventDeleted)
    }


    // ## Business callbacks ##

    private fun navigateToAlbum(itemId: String) {
        // The album id travels in the navigation arguments under the "ALBUM_ID" key.
        val bundle = bundleOf("ALBUM_ID" to itemId)
        findNavController().navigate(ViewIds.actionToAlbum, bundle)
    }


    // ## View handling ##

    private fun onRegisterButtons(holder: DefaultViewHolderContext<*>) {
        bindActionButton(holder)
    }

    private fun onRegisterButtonsForType(holder: DefaultViewHolderContext<*>) {
        bindActionButton(holder)
    }

    private fun onRegisterAlbumItems(
        maxWidth: Int,
        spanCount: Int,
        holder: DefaultViewHolderContext<Album>
    ) {
        bindAlbumItem(holder, maxWidth, spanCount)
    }

    private fun onSubscribeRefresh() {
        viewModel.refreshOverview()
    }

    private fun onTransferData(transferData: List<TransferInfoData>) {
        onTransferDataChanged(transferData)
    }

    private fun onTransferDataChanged(transferData: List<TransferInfoData>) {
        // Flag on the shared helper that asks for one overview update after an upload.
        val settingsExists = helper.shouldUpdateAfterUpload
        // Compared with false so that a not yet known (null) loading state does not count as a
        // finished load.
        val shouldInsertNewEvent = viewModel.loading.value == false
        // An empty transfer list has no unfinished entries, so it passes this check.
        val hasUnfinishedTransfers: Boolean = transferData.any { !it.state.isDone() }

        // While any transfer is still running, nothing changes and the flag stays set for a later
        // update.
        if (hasUnfinishedTransfers) {
            return
        }

        if (settingsExists && shouldInsertNewEvent) {
            // The flag is cleared before the refresh is posted, so one upload batch leads to at
            // most one refresh request.
            helper.shouldUpdateAfterUpload = false
            viewModel.postNeedRefresh(true)
        }
    }

    private fun handleDownloadFinished() {
        // reload the events once if a reload was requested before
        if (viewModel.getValidationState.value == true) {
            viewModel.setValidationState(false)
            viewModel.refreshOverview()
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Delete completion feeds the loading handler, and deleted albums arrive as nullable
            // results that lead to onEventDeleted.
            observeInFragment(getDeleteDone(), ::onLoadingChanged)
            observeNullableResultInFragment(getDeletedAlbums(), ::onDeleteRequested)

            // The albums flow is turned into LiveData here so that it stops with the fragment's
            // observers; each emission is checked for finished transfers.
            observeInFragment(getAlbumsFlow().asLiveData(), ::onTransferData)

            launchInViewLifecycle {
                // Each paged result is collected only while the view lifecycle is active and
                // handed to handleResult with the result container view.
                getAlbumsPaged().collect { this@RemoteEventOverviewFragment.handleResult(it, ViewIds.resultContainer) }
            }
        }
    }

    private fun onDeleteRequested(album: Album) {
        onEventDeleted(album)
    }


    // ## Tabs ##

    private fun setupTabs() {
        val binding = this.binding
        val allTab = binding.tabBar.newTab().setText(StringIds.tabAll).addToTabLayout(binding.tabBar)
        val ownedTab = binding.tabBar.newTab().setText(StringIds.tabOwned).addToTabLayout(binding.tabBar)
        val linkedTab = binding.tabBar.newTab().setText(StringIds.tabLinked).addToTabLayout(binding.tabBar)

        // Restores the filter kept in the view model; any other filter value falls back to the All
        // tab.
        when(viewModel.getSelectedFilterType()) {
            FilterType.ALL -> allTab.select()
            FilterType.OWNED -> ownedTab.select()
            FilterType.LINKED -> linkedTab.select()
            else -> allTab.select()
        }

        // reload all updates based on tab changes
        binding.tabBar.addTabSelectedCallback { onTabSelected(allTab, ownedTab, linkedTab, it) }
        binding.tabBar.visibility = View.VISIBLE
    }

    private fun onTabSelected(allTab: TabLayout.Tab, ownedTab: TabLayout.Tab, linkedTab: TabLayout.Tab, tab: TabLayout.Tab?) {
        // Tabs are matched by identity against the three created tabs; a null or unknown tab
        // changes no filter.
        when (tab) {
            allTab -> viewModel.changeFilter(FilterType.ALL)
            ownedTab -> viewModel.changeFilter(FilterType.OWNED)
            linkedTab -> viewModel.changeFilter(FilterType.LINKED)
        }
    }

    private fun showAlbumMenu(album: Album) {
        // The menu dialog is shown in the child fragment manager with a fixed request key for this
        // screen.
        OverflowMenuDialog.newInstance(buildAlbumMenuItems(album), "key_event_overview").show(childFragmentManager)
    }

    // ## Lifecycle ##

    override fun configureAdapter(
        adapter: DefaultAdapter<Any>,
        maxWidth: Int,
        spanCount: Int
    ) {
        // Album rows get a stable item id from the hash of the album's string id, and each bind
        // passes the current width and span count to the card binder.
        adapter.register<Album>(layoutResId, itemId = { it.id.hashCode().toLong() }) { onRegisterAlbumItems(maxWidth, spanCount, this) }
        adapter.register<ButtonItem>(LayoutIds.itemActionButton) { onRegisterButtons(this) }
        adapter.register<BigButtonItem>(LayoutIds.itemBigButton) { onRegisterButtonsForType(this) }
        // The sentinel row is registered without a binder, so its layout is inflated with no data
        // bound.
        adapter.register<Sentinel>(LayoutIds.itemSentinel)
    }

    override fun onEditSelected(): Boolean {
        // change filter
        val filterDialog = EventOverviewFilterDialog()
        // The shown filter dialog is handed to setFilterFragment so the base class keeps a
        // reference to it.
        setFilterFragment(filterDialog.showIn(childFragmentManager))
        tracker.trackAction("Filter", null)
        return true
    }

    override fun onShareSelected(): Boolean {
        showHelpDialog()
        return true
    }

    /**
     * Delete is not offered on this screen, so the base class is told the action was not handled.
     */
    override fun onDeleteSelected() = false

    fun getAnalyticsParams(): ScreenState {
        return ScreenState(getScreenName(), "Events Online")
    }

    override fun onItemsChanged(items: List<Any>) {
        val binding = this.binding
        // The list goes to the adapter first; section hints for the fast scroller are then built
        // from the same items.
        adapter.submitList(items)
        val hints = buildSections(items)
        binding.fastScroller.setHints(hints)
        // A screen view is tracked on every item change, using the same screen state as the event
        // analytics.
        tracker.trackScreenView(activity, getAnalyticsParams(), isScreenFlagSet)
    }

    companion object {}

    fun showEventDetailsDialog(album: Album) {
        // The refresh callback runs when the share options dialog reports back, reloading the
        // overview.
        EventShareOptionsFragment.newInstance(album.id).showDialog(childFragmentManager) { onSubscribeRefresh() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are set up before observers start, so the saved filter is selected before paged
        // results arrive.
        setupTabs()
        observeViewModel()
        // Runs after the observers are registered, so a pending reload from the offline menu entry
        // happens once on this view creation.
        handleDownloadFinished()
    }
}
