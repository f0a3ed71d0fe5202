package de.obberix.myphotos.feature.timeline.remote

import app.albums.ui.DeleteMediaViewModel
import app.albums.ui.RemoteDeleteDialog
import app.albums.ui.RemoteSelectionDialog
import app.albums.ui.ShareMediaDialog
import app.analytics.ScreenState
import app.analytics.ScreenStateProvider
import analytics.pageViewName
import analytics.trackEventOnScreen
import analytics.trackEventWithoutScreen
import analytics.trackScreenEvent
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.RequestBuilder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import app.res.BaseFragment
import app.res.DimenIds
import app.res.ResIdsGroupFive
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupThree
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.dateheader.HeaderItem
import dateheader.registerDateHeader
import de.obberix.myphotos.data.Diffable
import de.obberix.myphotos.data.Media
import de.obberix.myphotos.databinding.FragmentMediaListBinding
import de.obberix.myphotos.feature.picker.PickerContext
import errors.bindError
import errors.showError
import app.event.Event
import extensions.applyLightboxState
import extensions.captureDateLabel
import extensions.observe
import extensions.observeEvent
import extensions.observeFlow
import extensions.removeObservers
import extensions.setMenuItemVisible
import extensions.showSnackbarText
import extensions.trackDownloadTapped
import extensions.uploadDateLabel
import app.filter.FilterBar
import filter.bindFilterChips
import filter.registerFilterAdapter
import ui.filter.TimelineRemoteFilterDialog
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import grid.registerSelection
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lightbox.LightBoxViewModel
import app.lightbox.MediaActionListener
import lightbox.showMedia
import app.mediaselection.LinkToContainerParam
import linking.getContainerTypeLabel
import linking.getContainerTypeResId
import mediapicker.MediaPickerDialog
import app.lightbox.compose.PhotoEditEvent
import placeholder.PlaceholderMediaItem
import app.gridspan.SpanSizeAdapter
import recycler.createTargetDimension
import results.listenForResult
import app.scroller.AscendingPositionComparator
import app.scroller.DescendingItemCountComparator
import app.scroller.ScrollerHint
import scroller.setupFastScroller
import selection.SelectionActionModeController
import selection.TitleChangeHandler
import selection.isSelectable
import selection.requireDetailAdapter
import app.settings2.SettingsStore
import sorting.MediaSorting
import transfer.TransferInfoData
import uploadstate.isPending
import viewbinding.viewBinding
import viewres.getDimensionPixelSize2
import viewres.getInteger2

class RemoteMediaListFragment :
    BaseFragment(ResIdsGroupFour.fragment_media_list),
    DialogInterface.OnCancelListener,
    ScreenStateProvider,
    MediaActionListener,
    MenuProvider {
    private val binding by viewBinding(FragmentMediaListBinding::bind)
    /**
     * Lazy because requireContext needs the fragment attached.
     */
    private val preferences: SettingsStore by lazy { SettingsStore(requireContext()) }
    private val viewModel: RemoteMediaListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // These view models are scoped to the activity, so their state is shared with other
        // fragments and survives view recreation.
        ViewModelProvider(requireActivity(), viewModelFactory)[RemoteMediaListViewModel::class]
    }

    private val timelineModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory,
        )["key_timeline", DeleteMediaViewModel::class.java]
    }

    private val selectionViewModel: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory,
        )[LightBoxViewModel::class]
    }

    private lateinit var recyclerAdapter: SpanSizeAdapter
    lateinit var requestBuilder: RequestBuilder<Drawable>
    private var filterSheet: BottomSheetDialogFragment? = null
    private var optionsMenu: Menu? = null

    private val selectionHelper: SelectionActionModeController by lazy {
        createSelectionHelper(this)
    }

    private fun createSelectionHelper(fragment: RemoteMediaListFragment): SelectionActionModeController =
        SelectionActionModeController(
            fragment = fragment,
            model = fragment.timelineModel,
            actionBarResId = ResIdsGroupFive.selection_menu,
            onActionItemClicked = fragment::onActionItemSelected,
        )

    private fun showSortDialog() {
        val dialog = RemoteSelectionDialog.newInstance(requestKey = "key_timeline")
        dialog.showDialog(childFragmentManager)
    }

    private fun onActionItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResIdsGroupTwo.action_download -> {
                trackDownloadTapped(this, timelineModel)
            }

            ResIdsGroupTwo.action_sort -> {
                showSortDialog()
            }

            ResIdsGroupTwo.action_photo_options -> showPhotoOptionsDialog()
        }
        // Every action item counts as handled, including ids not matched above.
        return true
    }

    private fun onPickerMenuItemClicked(): Boolean {
        openPicker()
        return true
    }

    private fun registerLocationResultListener() {
        listenForResult(
            this,
            ResIdsGroupTwo.location_dialog,
            "location_dialog_result",
        ) {
            openFirstPhoto()
        }
    }

    private fun onRemoveMenuItem(): Boolean {
        timelineModel.startSelection(resources.getString(StringIds.select_title))
        return true
    }

    private fun showFilterSheet(): Boolean {
        filterSheet = TimelineRemoteFilterDialog().show(childFragmentManager)
        sharedViewModel.setScreenName("Filter")
        return true
    }

    private fun onItemsChanged(itemsState: RemoteMediaListViewModel.ItemsState) {
        when (itemsState.updateType) {
            RemoteMediaListViewModel.UpdateType.DEFAULT ->
                submitItems(itemsState.items)

            RemoteMediaListViewModel.UpdateType.SORTING ->
                showSortedItems(itemsState.items)
        }
        updateMenuVisibility(itemsState.items)
        updateFastScrollerHints(itemsState.items)
        trackScreenView()
    }

    private fun observeViewModel() {
        val views = binding
        observe(viewModel.transferFlow.asLiveData(), ::onTransferStateChange)
        // Items state drives both the list contents and the menu, hint and screen tracking
        // updates.
        observe(viewModel.itemsStateLiveData, ::onItemsChanged)
        observe(viewModel.loadingLiveData, ::onLoadingChanged)
        observe(viewModel.refreshing) {
            views.swipeRefresh.isRefreshing = it
        }

        observe(viewModel.mediaListLiveData) {
            // The lightbox list is updated only when an orientation value is stored.
            if (preferences.getOrientation2().length > 0) {
                selectionViewModel.setMediaItems(it)
            }
        }

        observe(viewModel.errorLiveData) {
            views.errorLayout.bindError(it) { viewModel.reloadMedia() }
        }

        observeEvent(viewModel.stateEvents) {
            showError(it, settings = preferences, tag = "RemoteMediaListFragment(viewModel)")
        }
        observeEvent(viewModel.optionsMenuState, ::setOptionsMenuState)
        observeEvent(
            viewModel.refreshEvents,
        ) { views.recyclerView.scrollToPosition(0) }
        observeEvent(viewModel.locationDeletedEvents) {
            onPhotoLocationDeleted()
        }

        observeEvent(timelineModel.newEventAdded) { onNewEventAdded(it) }
        observeEvent(timelineModel.newCollectionAdded) { onNewCollectionAdded(it) }
        observeFlow(timelineModel.linkResults) { onOperationResult(it) }

        observe(selectionViewModel.lightboxState) {
            views.recyclerView.applyLightboxState(it)
        }
        observeEvent(selectionViewModel.detailViewEvents) { trackDetailView() }

        observeEvent(timelineModel.reloadEvents) { viewModel.reloadMedia() }
        observeEvent(timelineModel.errors) {
            showError(it, settings = preferences, tag = "RemoteMediaListFragment(selectionViewModel)")
        }
        observeFlow(timelineModel.deleteConfirmed) { onPhotosDeleteConfirmed(it) }

        this.observeSelectionState()
    }

    private fun observeSelectionState() {
        val tracker = timelineModel
        val helper = selectionHelper
        val recyclerView = binding.recyclerView
        val manager = recyclerView.layoutManager as GridLayoutManager
        val adapter = recyclerView.requireDetailAdapter()

        // this may run again after the adapter was replaced
        removeObservers(tracker.selectionChanges)
        removeObservers(tracker.selectionActive)
        removeObservers(tracker.title)

        // Every change rebinds the changed range; only non-silent changes also bring the header of
        // the affected section in line with its items.
        observeEvent(tracker.selectionChanges) { change ->
            val position = adapter.getPositionForId((change.item as Diffable).differId)

            if (!change.silent) {
                val item = change.item
                val list = emptyList<Any>()
                val itemCount = adapter.itemCount
                val selectionState = tracker.selectedItemsState.value
                val wasSelected: Boolean = selectionState?.contains(item) == true
                when (item) {
                    is HeaderItem -> {
                        val items = mutableSetOf<Any>()
                        // A section runs from the row after its header up to the next header or
                        // the end of the list, and all those rows take the header's previous
                        // selected state.
                        for (i1 in position + 1..<itemCount) {
                            val sectionItem = adapter.getItem(i1)
                            when (sectionItem) {
                                is HeaderItem -> break
                                else -> {
                                    items.add(sectionItem)
                                }
                            }
                        }
                        tracker.updateItems(items, wasSelected, true)
                        tracker.updateTitle()
                    }

                    is Media -> {
                        // Walks back to the nearest header above the item, since that header owns
                        // the section the item belongs to.
                        for (i1 in position - 1 downTo 0) {
                            val candidate = adapter.getItem(i1)
                            when (candidate) {
                                is HeaderItem -> {
                                    // the header follows its section: selected only if no item of it is selectable
                                    var selectHeader = true
                                    for (i2 in i1 + 1..<itemCount) {
                                        val sectionItem = adapter.getItem(i2)
                                        when {
                                            sectionItem is HeaderItem -> break
                                            sectionItem.isSelectable(tracker, list) -> {
                                                selectHeader = false
                                                break
                                            }
                                        }
                                    }
                                    tracker.selectItem(candidate, selectHeader, true)
                                    tracker.updateTitle()
                                    break
                                }
                            }
                        }
                    }

                    else -> {
                        Log.w("Selection", "onSelectionChanged - item type NOT FOUND: item[$item]")
                    }
                }
                // When the last item is deselected, the selection is cleared completely rather
                // than left active and empty.
                if (!tracker.hasSelection()) {
                    tracker.clearSelection()
                }
            }
            // The payload 10 asks the adapter for a partial rebind of the affected rows instead of
            // a full rebind.
            adapter.notifyItemRangeChanged(position, change.range, 10)
            helper.onSelectionChanged(tracker)
        }

        observe(tracker.selectionActive) { selecting ->
            helper.isActive = selecting
            // Only the rows currently on screen are rebound when selection mode starts or ends;
            // rows off screen pick up the state when they are bound.
            val first = manager.findFirstVisibleItemPosition()
            val count = manager.findLastVisibleItemPosition() - first + 1
            adapter.notifyItemRangeChanged(first, count, 10)
            // Pull-to-refresh is switched off while selecting, so a reload cannot replace the list
            // under an active selection.
            binding.swipeRefresh.isEnabled = !selecting
        }

        observe(tracker.title, TitleChangeHandler(helper))
    }

    private fun openCollectionPicker(media: Media) {
        // The single media item becomes the whole selection, so the dialog acts on it alone.
        timelineModel.replaceSelection(setOf(media))

        val dialog = RemoteDeleteDialog.newInstance("key_timeline")
        dialog.showDialog(childFragmentManager)

        viewModel.reloadMedia()
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        val dimensionPixelSize =
            recyclerView.getDimensionPixelSize2(DimenIds.grid_spacing)
        val viewType = ResIdsGroupFour.item_no_spacing
        recyclerView.addItemDecoration(SpacingItemDecoration(dimensionPixelSize, viewType))
        recyclerView.setItemViewCacheSize(recyclerView.getInteger2(ResIdsGroupThree.item_view_cache_size))
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = createRecyclerAdapter()

        val factory = GridLayouts.Companion
        val context = recyclerView.context
        recyclerView.layoutManager =
            factory.create(context) { recyclerAdapter.spanSizeHelper }
    }

    private fun setupRefreshLayout() {
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.reloadMedia()
            viewModel.reloadFilteredMedia()
        }
    }

    private fun selectMediaAndOpen(media: Media) {
        timelineModel.replaceSelection(setOf(media))

        trackDownloadTapped(this@RemoteMediaListFragment, timelineModel)
    }

    private fun clearSelection() {
        selectionViewModel.showMediaRatingTag()
    }

    private fun showPhotoOptionsDialog() {
        val dialog = RemoteDeleteDialog.newInstance("key_timeline")
        dialog.showDialog(childFragmentManager)
    }

    private fun navigateToMediaEdit(media: Media) {
        timelineModel.replaceSelection(setOf(media))

        findNavController().navigate(ResIdsGroupTwo.media_edit)
    }

    private fun sendWidgetDataAnalytics() {
        if (preferences.getWidgetTrackingNeeded2()) {
            // The flag is cleared before tracking, so each time the flag is set this event is sent
            // once.
            preferences.setWidgetTrackingNeeded(false)

            val map =
                mapOf(
                    "spec.widget.photosLocal" to "0",
                    "spec.widget.photosOnline" to preferences.getWidgetLandscapeDownloadCount2().toString(),
                    "spec.widget.size" to "Medium",
                    "spec.widget.updateStart" to preferences.getWidgetTrackingDownloadStart2(),
                    "spec.widget.updateFinish" to preferences.getWidgetTrackingDownloadFinish2(),
                )
            trackScreenEvent(
                "Widget Data Received",
                ScreenState("Detail View", "Photos Online"),
                map,
            )
        }
    }

    private fun shareMediaBottomSheet(media: Media) {
        trackScreenEvent(
            "Share Photo Tapped",
            getScreenState(),
        )
        ShareMediaDialog(media).showDialog(childFragmentManager)
    }

    private fun updateFastScrollerHints(items: List<Diffable>) {
        binding.fastScroller.setHints(items.fastScrollerHints())
    }

    private fun trackDetailView() {
        sharedViewModel.setScreenName("Detail View")
    }

    private fun trackScreenView() =
        if (viewModel.loadingLiveData.value == true) {
        } else {
            sharedViewModel.trackScreen(getScreenState())
        }

    private fun onNewCollectionAdded(mediaCount: Int) {
        trackScreenEvent(
            "New Collection Added",
            getScreenState(),
        )
        trackEventOnScreen(
            mediaCount,
            "New Collection",
        )

        showSnackbarMessage(StringIds.new_collection_added, mediaCount)
    }

    private fun updateMenuVisibility(items: List<Diffable>) = toolbar?.menu?.forEach { it.isVisible = items.isNotEmpty() }

    private fun onNewEventAdded(mediaCount: Int) {
        trackScreenEvent(
            "New Event Added",
            getScreenState(),
        )
        trackEventOnScreen(
            mediaCount,
            "New Event",
        )

        showSnackbarMessage(StringIds.new_event_added, mediaCount)
    }

    private fun onPhotoLocationDeleted() {
        selectionViewModel.closeLightBox()

        trackEventWithoutScreen(
            "Photo Location Deleted",
        )
    }

    private fun openFirstPhoto() {
        // Nothing happens when there is no selection or it is empty.
        timelineModel.getSelectedItems()?.firstOrNull()?.let(viewModel::setPhotoLocation)
    }

    private fun scrollToPhoto(
        photoId: String,
        items: List<Diffable>,
    ) {
        val position =
            items
                .indexOfFirst { it is Media && it.id == photoId }
                .takeIf { it >= 0 }

        position?.let {
            // Posting lets the newly submitted list be laid out before the scroll.
            binding.recyclerView.post {
                binding.recyclerView.scrollToPosition(it)
            }
        }
    }

    private fun onMediaClick(media: Media) {
        val list2 = viewModel.mediaListLiveData.value

        val mediaItems = list2 ?: emptyList()

        selectionViewModel.showMedia(
            mediaItems,
            media,
            actionIds,
        )

        sharedViewModel.setScreenName("Photo Detail View")
    }

    private fun onPhotosDeleteConfirmed(mediaItems: List<Media>) {
        // The selection is cleared before the reload, so deleted items do not stay selected.
        timelineModel.clearSelection()
        viewModel.reloadMedia()
        trackScreenEvent(
            "Photos Delete Confirmed",
            getScreenState(),
            mapOf("spec.photoCount" to mediaItems.size.toString()),
        )
    }

    private fun onOperationResult(param: LinkToContainerParam) {
        val size = param.mediaItems.size
        // The link is marked finished before the selection is cleared. The count is read first
        // because it is needed after the selection is gone.
        timelineModel.onLinkFinished()
        timelineModel.clearSelection()

        trackEventOnScreen(
            size,
            getContainerTypeLabel(param),
        )

        showSnackbarMessage(getContainerTypeResId(param), size)
    }

    private fun showSnackbarMessage(
        message: Int,
        amount: Int,
    ) {
        showSnackbarText(getString(message, amount))
    }

    private fun onTransferStateChange(transferData: List<TransferInfoData>) {
        // The check passes only once loading has reported false; a null loading value means no
        // reload. An empty transfer list counts as all pending.
        val born = viewModel.loadingLiveData.value == false
        val allPending = transferData.all { it.uploadState.isPending() }
        val initialUpdateFinished = preferences.getFinishedInitialLocalMediaUpdate2()
        if (born && allPending && initialUpdateFinished) {
            // The flag is cleared before the reload, so this change triggers one reload and no
            // more.
            preferences.setFinishedInitialLocalMediaUpdate(false)
            viewModel.reloadMedia()
        }
    }

    private fun openPicker() {
        val context = PickerContext.Timeline
        val dialog = MediaPickerDialog.newInstance(context)
        dialog.showDialog(childFragmentManager)
    }

    private fun LiveData<Event<RemoteMediaListViewModel.OptionsMenuState>>.currentOptionsMenuState(): RemoteMediaListViewModel.OptionsMenuState =
        value?.peekContent() ?: RemoteMediaListViewModel.OptionsMenuState()

    private fun registerHeaderViewType(adapter: SpanSizeAdapter) {
        adapter.registerWithViewTypeAsId<PlaceholderMediaItem>(ResIdsGroupFour.item_placeholder) {
            findView<MaterialButton>(ResIdsGroupTwo.picker_button).setOnClickListener { openPicker() }
        }
    }

    private fun registerPlaceholderViewType(adapter: SpanSizeAdapter) {
        adapter.registerWithViewTypeAsId<FilterBar>(ResIdsGroupFour.item_filter_bar) {
            bindFilterChips(viewModel)
        }
    }

    private fun registerViewTypes(adapter: SpanSizeAdapter) {
        adapter.registerSelection(
            timelineModel,
            recyclerAdapter,
            requestBuilder,
            preferences.getUseRatingBar2(),
            this::onMediaClick,
        )
        registerDateHeader(adapter, timelineModel)
        registerPlaceholderViewType(adapter)
        registerHeaderViewType(adapter)

        adapter.registerFilterAdapter()
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        binding.loadingView.isVisible = isLoading
    }

    private fun observePhotoId(photoId: String) {
        viewModel.itemsStateLiveData.observe(viewLifecycleOwner) { itemsState ->
            if (itemsState.items.isEmpty()) {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(500L)
                    observePhotoId(photoId)
                }
            } else {
                scrollToPhoto(photoId, itemsState.items)
            }
        }
    }

    private fun scrollToPhotoFromArguments() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs only when the fragment was opened with a PHOTO_ID argument.
            arguments?.getString("PHOTO_ID")?.let {
                observePhotoId(it)
            }
        }
    }

    private fun setupFastScroller() {
        binding.fastScroller.let {
            it.setupFastScroller(binding.recyclerView, viewModel)
        }
    }

    private fun createRecyclerAdapter(): SpanSizeAdapter {
        val context = requireContext()
        return SpanSizeAdapter(
            targetDimension = createTargetDimension(context),
        ).also {
            // recyclerAdapter is assigned before the view types are registered, because
            // registerSelection reads recyclerAdapter and must see this adapter.
            recyclerAdapter = it
            registerViewTypes(it)
        }
    }

    private fun submitItems(items: List<Diffable>) {
        recyclerAdapter.submitList(items)
    }

    private fun showSortedItems(items: List<Diffable>) {
        val views = binding
        (createRecyclerAdapter()).run {
            submitList(items)
            views.recyclerView.swapAdapter(this, true)
            // The fast scroller is attached again so it follows the new adapter.
            setupFastScroller()
        }
        // The selection observers captured the old adapter, so they have to be registered again
        // against the new one.
        observeSelectionState()
    }

    // the ten sections with the most items, ordered by their position in the list
    private fun List<Any>.fastScrollerHints(): List<ScrollerHint> {
        // Only the date-based sortings have section labels; any other sorting throws
        // IllegalStateException.
        val label: (Media) -> String? =
            when (viewModel.sorting) {
                MediaSorting.NEWEST, MediaSorting.OLDEST -> { media -> media.captureDateLabel() }
                MediaSorting.LAST_UPLOADED -> { media -> media.uploadDateLabel() }
                else -> error("Sorting is not supported by this fragment: ${viewModel.sorting}")
            }
        val sections = mutableListOf<Pair<String, Int>>()
        var lastLabel = ""
        forEachIndexed { index, item ->
            if (item is Media) {
                val itemLabel = label(item)
                // A media item without a label starts no section and is counted in the section
                // before it.
                if (itemLabel != null && itemLabel != lastLabel) {
                    sections.add(itemLabel to index)
                    lastLabel = itemLabel
                }
            }
        }
        val hints = mutableListOf<ScrollerHint>()
        var sectionEnd = size
        // Sections are walked from the end so each one's item count runs to the start of the
        // section after it. For 10 rows with sections starting at 0 and 4, the later section gets
        // 6 items at fraction 0.4 and the first gets 4 items at fraction 0.0. Non-media rows count
        // towards the size too.
        for ((sectionLabel, position) in sections.reversed()) {
            val itemCount = sectionEnd - position
            val fraction = position.toFloat() / size
            sectionEnd = position
            hints.add(ScrollerHint(sectionLabel, fraction, itemCount))
        }
        return hints
            .sortedWith(DescendingItemCountComparator())
            .take(10)
            .sortedWith(AscendingPositionComparator())
    }

    private fun loadInitialData() {
        viewModel.loadInitialMedia()
        selectionViewModel.refresh()
    }

    private fun sendWidgetTapAnalytics() {
        val map =
            mapOf(
                "spec.widget.photosLocal" to "0",
                "spec.widget.photosOnline" to preferences.getWidgetLandscapeDownloadCount2().toString(),
                "spec.widget.size" to "Medium",
                "spec.widget.updateStart" to preferences.getWidgetTrackingDownloadStart2(),
                "spec.widget.updateFinish" to preferences.getWidgetTrackingDownloadFinish2(),
            )

        trackScreenEvent(
            "Widget Tapped",
            ScreenState("Detail View", "Photos Online"),
            map,
        )

        // Metadata is loaded only for a stored orientation that has non-empty ids.
        val isLandscape = preferences.getOrientation2() == "landscape"
        val isPortrait = preferences.getOrientation2() == "portrait"

        if (isLandscape && preferences.getWidgetLocalIdsLandscape2() != "") {
            selectionViewModel.loadMetadataAt(
                preferences.getWidgetLocalIdsLandscape2(),
                actionIds,
                "landscape",
            )
        } else if (isPortrait && preferences.getWidgetLocalIdsPortrait2() != "") {
            selectionViewModel.loadMetadataAt(
                preferences.getWidgetLocalIdsPortrait2(),
                actionIds,
                "portrait",
            )
        }

        // Only the portrait ids are cleared here; the landscape ids keep their value.
        preferences.setWidgetLocalIdsPortrait("")
    }

    override fun onMediaRated(
        media: Media,
        rating: Int,
    ) {
        trackScreenEvent(
            "Photo Rated",
            getScreenState(),
            mapOf("spec.rating" to rating.toString()),
        )
        viewModel.setMediaRating(media, rating)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            ResIdsGroupTwo.action_picker -> onPickerMenuItemClicked()
            ResIdsGroupTwo.action_select -> onRemoveMenuItem()
            ResIdsGroupTwo.action_filter -> showFilterSheet()
            else -> {
                Log.w(
                    "RemoteMediaListFragment",
                    "Unknown menuItem: $menuItem",
                )
                // Returning false leaves unknown items to other menu providers.
                false
            }
        }

    override fun onMediaAction(action: PhotoEditEvent) {
        when (action) {
            is PhotoEditEvent.UserCommentInputChanged -> selectionViewModel.updateUserComment(action.userComment)
            is PhotoEditEvent.PhotoFilenameInputChanged -> selectionViewModel.updateFilename(action.photoFilename)
        }
    }

    override fun onMediaActionSelected(
        action: Int,
        media: Media,
    ) {
        when (action) {
            ResIdsGroupTwo.action_add_to_collection -> {
                openCollectionPicker(media)
            }

            ResIdsGroupTwo.action_download -> {
                selectMediaAndOpen(media)
            }

            ResIdsGroupTwo.action_rating -> {
                clearSelection()
            }

            ResIdsGroupTwo.action_share -> {
                shareMediaBottomSheet(media)
            }

            ResIdsGroupTwo.action_edit -> {
                navigateToMediaEdit(media)
            }

            else -> {
                // Actions not handled here go to the interface's default handling.
                super.onMediaActionSelected(action, media)
            }
        }
    }

    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        optionsMenu = menu
        menuInflater.inflate(ResIdsGroupFive.remote_media_list_menu, menu)
        // The menu can be created after the state event has already arrived, so the last value is
        // read without consuming it. With no value yet, the default state is used.
        setOptionsMenuState(viewModel.optionsMenuState.currentOptionsMenuState())
    }

    private fun setOptionsMenuState(state: RemoteMediaListViewModel.OptionsMenuState) {
        setMenuItemVisible(optionsMenu, ResIdsGroupTwo.action_filter, state.showFilter)
        setMenuItemVisible(optionsMenu, ResIdsGroupTwo.action_select, state.showSelect)
    }

    override fun getScreenState(): ScreenState =
        ScreenState(teaserOrPageName(), "Photos Online")

    private fun teaserOrPageName(): String =
        if (isTeaserMode()) "Teaser" else selectionViewModel.pageViewName()

    companion object {
        // These are the actions offered in the lightbox when a photo is opened from this list or
        // from a widget.
        private val actionIds =
            listOf(
                ResIdsGroupTwo.action_add_to_collection,
                ResIdsGroupTwo.action_download,
                ResIdsGroupTwo.action_rating,
                ResIdsGroupTwo.action_share,
            )
    }

    override fun onCancel(dialog: DialogInterface) {
        sharedViewModel.setScreenName(selectionViewModel.pageViewName())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendWidgetDataAnalytics()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        setupRefreshLayout()
        registerLocationResultListener()

        loadInitialData()
        setupFastScroller()

        sendWidgetTapAnalytics()

        scrollToPhotoFromArguments()

        // The menu items are shown only while the fragment is resumed, and the provider goes away
        // with the view lifecycle.
        requireActivity().addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
        )
    }

    private fun isTeaserMode(): Boolean =
        (viewModel.itemsStateLiveData.value?.items?.contains(PlaceholderMediaItem) == true)
}
