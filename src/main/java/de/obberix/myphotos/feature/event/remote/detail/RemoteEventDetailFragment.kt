/*
 * Shows a remote event as a grid of media with a Compose header, a filter bar and placeholder
 * cells, and builds the event's options menu. The three view models come from an activity-scoped
 * provider, so other screens in the same activity share them. onViewCreated registers observers
 * for busy state, the deleted album, removal results, errors, transfers and album flow results.
 * Menu entries open dialogs or navigate away. Their results come back through the view models, and
 * the observers then refresh the album and tell the list controller to reload.
 */
package de.obberix.myphotos.feature.event.remote.detail

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import albumheader.AbstractAlbumDetailFragment
import albumheader.RemoteEventDetailScreen
import ui.album.AlbumHeaderItem
import albums.overview.AbstractAlbumViewModel
import albums.overview.AlbumsViewModel
import albums.overview.SearchViewModel
import app.analytics.ScreenState
import analytics.pageViewName
import app.analytics.trackScreenEvent
import navargs.AlbumArguments
import account.model.Album
import de.obberix.myphotos.data.EventId
import account.model.BaseImage as Media
import valretor.EditEventDialog
import app.auth.errors.showError
import app.albums.ui.MenuEntry
import app.albums.ui.RemoteSelectionDialog
import app.albums.ui.RemoveFromEventViewModel
import app.media.observe
import app.media.observeEvent
import app.media.launchInViewLifecycle
import app.media.showSnackbarRes
import app.filter.FilterBar
import app.filter.bindChips
import app.filter.registerFilterAdapter
import ui.filter.EventDetailFilterDialog
import app.ui.grid.setupMediaAdapter
import app.gridspan.SpanSizeAdapter
import app.lightbox.showMedia
import app.mediaselection.RemoveFromContainerParam
import app.lightbox.compose.PhotoEditEvent
import placeholder.PlaceholderMediaItem
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import app.removal.dialogs.EventRemoveDialog
import app.res.DrawableIds
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.navigation.handleResult
import app.settings2.SettingsStore
import app.share2.EventShareOptionsFragment
import transfer.TransferInfoData
import app.transfer.isCancelled

/**
 * Supplies the base detail fragment with its view models, screen name and container id through the
 * overrides below.
 */
class RemoteEventDetailFragment : AbstractAlbumDetailFragment() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must only be read from the main thread.
     * requireActivity throws if it is read before the fragment is attached.
     */
    private val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[SearchViewModel::class]
    }

    private val preferences: AlbumsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[AlbumsViewModel::class]
    }

    private val eventModel: RemoveFromEventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Stored under "key_event", so this is a separate instance from any
        // RemoveFromEventViewModel kept under the provider's default key.
        ViewModelProvider(requireActivity(), viewModelFactory).get("key_event", RemoveFromEventViewModel::class.java)
    }

    override val albumViewModel: SearchViewModel
        get() = viewModel

    override val listController: AlbumsViewModel
        get() = preferences

    override val selectionViewModel: RemoveFromEventViewModel
        get() = eventModel

    /**
     * Same string as the view model key above and the tag passed to RemoteSelectionDialog in
     * onEditRequested.
     */
    override val screenName: String
        get() = "key_event"

    override val containerViewId: Int
        get() = ResIdsGroupTwo.eventContainer

    /**
     * Created lazily because requireContext only works once the fragment is attached.
     */
    private val dialogHelperLazy: Lazy<SettingsStore> = lazy {
        SettingsStore(requireContext())
    }

    /**
     * Each read goes through dialogHelperLazy, so every caller gets the same SettingsStore
     * instance.
     */
    private val imageLoader: SettingsStore
        get() {
            val imageLoader by dialogHelperLazy
            return imageLoader
        }

    /**
     * Used for analytics. It is "Filter" while the filter fragment is visible and the media page
     * view name otherwise, so a dismissed filter falls back to the page name.
     */
    private val title: String
        get() {
            val filterFragment = filterFragment
            return if (filterFragment?.isVisible == true) "Filter" else pageViewName(mediaViewModel)
        }

    override fun getScreenState(): ScreenState = ScreenState(title, "Events Online")

    /**
     * Null until onLinkToAlbumRequested runs. The reference is kept after the filter closes, and
     * title then relies on isVisible being false.
     */
    private var filterFragment: Fragment? = null

    /**
     * Entry order is fixed: filter is always first, then event photos, edit, the confirm entry
     * (always present), delete and remove, each shown only if its flag allows it. With every flag
     * false the menu has two entries, filter and confirm.
     */
    override fun getContainerOptions(state: AbstractAlbumViewModel.OptionsMenuState): List<MenuEntry> {
        val entries = mutableListOf<MenuEntry>()

        addOpenAction(entries)

        if (state.showChangeCover) {
            addShareAction(entries)
        }

        if (state.showChangeName) {
            addAddToAlbumAction(entries)
        }

        addToggleAction(entries)

        if (state.showCopyLinkedContainer) {
            addDeleteAction(entries)
        }

        if (state.showDelete) {
            addRemoveAction(entries)
        }
        return entries
    }

    /**
     * Returns the add result, but getContainerOptions ignores it.
     */
    private fun addDeleteAction(entries: MutableList<MenuEntry>): Boolean {
        return entries.add(MenuEntry(StringIds.deleteEvent, DrawableIds.icDeleteEvent, action = { deleteEvent() }))
    }

    private fun addRemoveAction(entries: MutableList<MenuEntry>) {
        entries.add(MenuEntry(StringIds.remove, DrawableIds.icRemove, action = { showMediaInfoDialog() }))
    }

    private fun addAddToAlbumAction(entries: MutableList<MenuEntry>) {
        entries.add(MenuEntry(StringIds.editEvent, DrawableIds.icEditEvent, action = { showEventDetails() }))
    }

    /**
     * Despite the method name, this adds the filter entry, whose action opens the filter dialog.
     */
    private fun addOpenAction(entries: MutableList<MenuEntry>) {
        entries.add(
            MenuEntry(
                StringIds.filter,
                DrawableIds.icFilter,
                action = { onLinkToAlbumRequested() }
            )
        )
    }

    /**
     * Called from onViewCreated. The albums flow is collected inside launchInViewLifecycle, and
     * each event is passed to handleResult together with the event container id.
     */
    private fun observeState() {
        observe(this, albumViewModel.getBusy()) { busy ->
            onLoadingChanged(busy)
        }

        observeEvent(
            albumViewModel.getAlbumState(),
        ) { album ->
            onEventDeleted(album)
        }

        observeEvent(
            selectionViewModel.removeFromEventResult,
        ) { event ->
            onPhotosRemoved(event)
        }

        observeEvent(selectionViewModel.errorState) { error ->
            showError(error)
        }

        observe(
            this,
            albumViewModel.transfers.asLiveData(),
        ) { data ->
            onTransferStateChange(data)
        }

        launchInViewLifecycle {
            albumViewModel.getAlbumsFlow().collect { event ->
                this@RemoteEventDetailFragment.handleResult(event, ResIdsGroupTwo.eventContainer)
            }
        }
    }

    override fun onEditRequested() {
        // Only works if the first list item is an AlbumHeaderItem. Otherwise the dialog gets a
        // null event name.
        val albumHeader = albumViewModel.mediaList.value?.firstOrNull() as? AlbumHeaderItem
        val eventName: String? = albumHeader?.title
        val dialog: RemoteSelectionDialog = RemoteSelectionDialog.newInstance(eventName, "key_event")
        dialog.showDialog(childFragmentManager)
    }

    private fun addShareAction(entries: MutableList<MenuEntry>) {
        entries.add(MenuEntry(StringIds.eventPhotos, DrawableIds.icEventPhotos, action = { openEventPhotos() }))
    }

    private fun addToggleAction(entries: MutableList<MenuEntry>) {
        // A linked album gets confirmAction. An unlinked album with a sharing configuration gets
        // confirmSharedAction. Anything else, including a null album, gets confirmAction.
        val resId =
            if (albumViewModel.album.value?.isLinked == true)
                StringIds.confirmAction
            else if (albumViewModel.album.value?.sharingConfiguration != null)
                StringIds.confirmSharedAction
            else
                StringIds.confirmAction

        entries.add(MenuEntry(resId, DrawableIds.icConfirmAction, action = { showConfirmDialog() }))
    }

    /**
     * Remembers the shown fragment so title reports "Filter" while it is visible, and moves the
     * shared state type to "Filter". Returns true so the action counts as handled.
     */
    override fun onLinkToAlbumRequested(): Boolean {
        val filter = EventDetailFilterDialog()

        val fragment: Fragment = filter.showIn(childFragmentManager)

        filterFragment = fragment
        sharedViewModel.updateStateType("Filter")

        return true
    }

    protected fun showConfirmDialog(): Boolean {
        val dialog =
            EventShareOptionsFragment.newInstance(albumId)
        // The trailing lambda reloads this event by albumId when showDialog invokes it.
        dialog.showDialog(childFragmentManager) {
            albumViewModel.refreshAlbum(
                albumId
            )
        }
        return true
    }

    fun openEventPhotos(): Boolean {
        findNavController()
            .navigate(
                ResIdsGroupTwo.actionEventPhotos,
                AlbumArguments.create(albumId)
            )
        return true
    }

    override fun configureGridColumns(adapter: SpanSizeAdapter, width: Int) {
        // Registration order is header, media cells from setupMediaAdapter, filter bar,
        // placeholders, then the filter adapter. useRatingBar is read once here, so changing the
        // setting has no effect until the grid is configured again.
        registerHeaderItem(adapter)

        adapter.setupMediaAdapter(
            selectionViewModel,
            mediaAdapter,
            this@RemoteEventDetailFragment.requestBuilder,
            imageLoader.useRatingBar,
            { mediaItem ->
                onMediaClick(
                    mediaItem,
                )
            })

        registerPhotoItems(adapter)
        registerSummaryItems(adapter)

        adapter.registerFilterAdapter()
    }

    private fun registerHeaderItem(adapter: SpanSizeAdapter) {
        val layoutRes = ResIdsGroupFour.headerItem

        fun bindHeader(itemView: View) {
            val composeView = itemView.findViewById<ComposeView>(ResIdsGroupTwo.headerComposeView)

            // The content observes album and sections as state, so the header recomposes whenever
            // either LiveData emits.
            composeView.setContent {
                RemoteEventDetailScreen(
                    albumViewModel.album.observeAsState().value,
                    albumViewModel.sections.observeAsState().value
                )
            }
        }

        adapter.viewTypeMap.put(AlbumHeaderItem::class, layoutRes)
        // Header items are identified by their title.
        adapter.itemIdSelectors.put(layoutRes) { element ->
            (element as AlbumHeaderItem).title.hashCode().toLong()
        }
        adapter.viewFactories.put(
            layoutRes,
        ) { view -> DefaultViewHolder<AlbumHeaderItem>(view, {}, { bindHeader(view) }, {}, {}, {}) }
    }

    private fun registerPhotoItems(adapter: SpanSizeAdapter) {
        val layoutRes = ResIdsGroupFour.filterBarItem

        fun bindBar(context: DefaultViewHolderContext<FilterBar>) {
            context.bindChips(albumViewModel)
        }

        adapter.viewTypeMap.put(FilterBar::class, layoutRes)
        // Every filter bar gets the same stable id, the layout resource id, so the adapter cannot
        // tell two bars apart.
        adapter.itemIdSelectors.put(layoutRes) { layoutRes.toLong() }
        adapter.viewFactories.put(
            layoutRes,
        ) { view -> DefaultViewHolder<FilterBar>(view, { bindBar(it) }, {}, {}, {}, {}) }
    }

    private fun registerSummaryItems(adapter: SpanSizeAdapter) {
        val layoutRes = ResIdsGroupFour.placeholderItem
        adapter.viewTypeMap.put(PlaceholderMediaItem::class, layoutRes)
        // Placeholders also share a single id taken from their layout resource.
        adapter.itemIdSelectors.put(layoutRes) { layoutRes.toLong() }
        adapter.viewFactories.put(
            layoutRes,
        ) { view -> DefaultViewHolder<PlaceholderMediaItem>(view, {}, {}, {}, {}, {}) }
    }

    private fun onEventDeleted(album: Album) {
        // Tracked before popping the back stack so that getScreenState still reflects this screen.
        // The photo count goes in as a string.
        trackScreenEvent(
            "Event Deleted",
            getScreenState(),
            mapOf("spec.photoCount" to album.photoCount.toString())
        )

        val controller = findNavController()
        controller.popBackStack()

        showSnackbarRes(StringIds.eventDeleted)
    }

    private fun showEventDetails(): Boolean {
        val album = albumViewModel.album.value
        // A null album does nothing, but the method still returns true, so the menu action counts
        // as handled.
        if (album != null) {
            EditEventDialog.newInstance(album).show(childFragmentManager)
        }
        return true
    }

    private fun deleteEvent(): Boolean {
        val album = albumViewModel.album.value
        if (album != null) {
            // The id is wrapped in EventId and passed along with the photo count. Nothing happens
            // if the album has not loaded.
            albumViewModel.buildContainerFlow(EventId(album.id), album.photoCount)
        }
        return true
    }

    private fun onMediaClick(media: Media) {
        mediaViewModel.showMedia(
            albumViewModel.visibleItems.value ?: emptyList(),
            media,
            hiddenMenuIds,
            albumViewModel.album.value?.isLinked == true
        )

        sharedViewModel.updateStateType("Photo Detail View")
    }

    private fun onPhotosRemoved(event: RemoveFromContainerParam) {
        // Uses the album id from the removal result, not this fragment's albumId. It then records
        // how many items were removed and flags the list for a refresh.
        albumViewModel.refreshAlbum(event.albumId)

        trackScreenEvent(
            "Photos Remove Confirmed",
            getScreenState(),
            mapOf("spec.photoCount" to event.mediaItems.size.toString())
        )

        listController.postNeedRefresh(true)
    }

    // Reloads the event once it is not loading anymore and all transfers are done.
    private fun onTransferStateChange(transferData: List<TransferInfoData>) {
        val loading = albumViewModel.loading.value
        // A null loading value counts as loading, so no reload happens before the first value
        // arrives.
        val notLoading = loading != null && !loading

        // all() on an empty list is true, so having no transfers passes this check.
        val uploadFinished = transferData.all { data -> data.state.isCancelled() }

        val shouldUpdate = imageLoader.shouldUpdateAfterUpload

        if (notLoading && uploadFinished && shouldUpdate) {
            // The flag is cleared before refreshing, so later transfer emissions do not reload
            // again until something sets it once more.
            imageLoader.shouldUpdateAfterUpload = false
            albumViewModel.refreshAlbum(albumId)
            listController.postNeedRefresh(true)
        }
    }

    override fun onMediaAction(action: PhotoEditEvent) {
        // Both PhotoEditEvent cases forward their new text to mediaViewModel.
        when (action) {
            is PhotoEditEvent.UserCommentInputChanged -> mediaViewModel.updateUserComment(action.userComment)
            is PhotoEditEvent.PhotoFilenameChanged -> mediaViewModel.updateFilename(action.photoFilename)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered after super.onViewCreated so that the view lifecycle exists
        // when launchInViewLifecycle starts collecting.
        observeState()
    }

    override fun onMediaActionRequested() {
        // Opens the remove dialog for this event. Its outcome arrives through
        // removeFromEventResult and onPhotosRemoved.
        EventRemoveDialog.newInstance(albumId).show(childFragmentManager)
    }

    companion object
}
