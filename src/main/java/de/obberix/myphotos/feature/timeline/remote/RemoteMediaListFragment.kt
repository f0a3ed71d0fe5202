/*
 * Shows the user's online media as a grid with date headers, a filter bar, a fast scroller, a
 * selection mode and a lightbox. onViewCreated builds the adapter and grid layout first, then
 * subscribes to the view models, then starts loading, because the selection observers read the
 * layout manager and adapter that setup creates. Three activity-scoped view models share the work:
 * RemoteTimelineViewModel supplies items, loading, errors and menu state; the DeleteMediaViewModel
 * stored under "key_timeline" holds the selection and operation results; LightBoxViewModel drives
 * the detail view. A SORTING update builds and swaps in a new adapter, then re-binds the fast
 * scroller and selection observers to it.
 */
package de.obberix.myphotos.feature.timeline.remote

import app.albums.ui.DeleteMediaViewModel
import app.albums.ui.RemoteDeleteDialog
import app.albums.ui.RemoteSelectionDialog
import app.albums.ui.ShareMediaDialog
import app.analytics.ScreenState
import app.analytics.ScreenStateProvider
import app.analytics.pageViewName
import app.analytics.trackPhotosAddInitiated as trackEventOnScreen
import app.analytics.trackCurrentEvent as trackEventWithoutScreen
import app.analytics.trackScreenEvent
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
import androidx.lifecycle.Observer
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
import app.res.R
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupThree
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.dateheader.HeaderItem
import app.dateheader.registerSelectionHeader
import account.model.HasDifferId as Diffable
import account.model.BaseImage as Media
import databinding.FragmentMediaListBinding
import de.obberix.myphotos.feature.picker.PickerContext
import app.auth.errors.bindErrorCard as bindError
import app.auth.errors.showError
import app.event.Event
import extensions.applyLightboxState
import extensions.captureDateLabel
import app.media.observe
import app.media.observeEvent
import app.media.setMenuItemVisible
import app.media.showSnackbarText
import app.media.trackDownloadTapped
import extensions.uploadDateLabel
import app.filter.FilterBar
import app.filter.bindChips
import app.filter.registerFilterAdapter
import ui.filter.TimelineRemoteFilterDialog
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import app.ui.grid.setupMediaAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lightbox.LightBoxViewModel
import app.lightbox.MediaActionListener
import app.lightbox.showMedia
import app.mediaselection.LinkToContainerParam
import app.mediaselection.getContainerTypeLabel
import app.mediaselection.getContainerTypeResId
import mediapicker.MediaPickerDialog
import app.lightbox.compose.PhotoEditEvent
import placeholder.PlaceholderMediaItem
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import dialogresult.listenForResult
import app.scroller.AscendingPositionComparator
import app.scroller.DescendingItemCountComparator
import app.scroller.ScrollerHint
import app.scroller.bindFastScroller as setupFastScroller
import selection.SelectionActionModeController
import selection.TitleChangeHandler
import selection.isSelectable
import selection.requireDetailAdapter
import app.settings2.SettingsStore
import app.sort.SortMode as MediaSorting
import transfer.TransferInfoData
import app.transfer.isDone
import viewbinding.viewBinding
import app.resources2.getDimensionPixelSize as getDimensionPixelSize2
import app.resources2.getInteger as getInteger2

/**
 * Implements OnCancelListener to restore the page name when a dialog is cancelled, MenuProvider
 * for the toolbar menu, and MediaActionListener for actions raised from the lightbox.
 */
class RemoteMediaListFragment :
    BaseFragment(ResIdsGroupFour.fragment_media_list),
    DialogInterface.OnCancelListener,
    ScreenStateProvider,
    MediaActionListener,
    MenuProvider {
    private val binding by viewBinding(FragmentMediaListBinding::bind)
    /**
     * Created on first use and kept for the fragment's lifetime; requireContext() means first
     * access must happen while the fragment is attached.
     */
    private val preferences: SettingsStore by lazy { SettingsStore(requireContext()) }
    /**
     * Scoped to the activity, so other fragments of the same activity get this instance; NONE
     * skips locking, so access must stay on the main thread.
     */
    private val viewModel: RemoteTimelineViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[RemoteTimelineViewModel::class]
    }

    /**
     * Stored under the key "key_timeline"; the same key string is handed to RemoteSelectionDialog
     * and RemoteDeleteDialog.
     */
    private val timelineModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory,
        )["key_timeline", DeleteMediaViewModel::class.java]
    }

    /**
     * Activity-scoped LightBoxViewModel that drives the lightbox and its page name for tracking.
     */
    private val selectionViewModel: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory,
        )[LightBoxViewModel::class]
    }

    /**
     * Assigned by createRecyclerAdapter and reassigned on every SORTING update, so it always
     * refers to the adapter currently on the RecyclerView.
     */
    private lateinit var recyclerAdapter: SpanSizeAdapter
    lateinit var requestBuilder: RequestBuilder<Drawable>
    /**
     * Holds the last filter sheet shown by showFilterSheet; it is only ever assigned here.
     */
    private var filterSheet: BottomSheetDialogFragment? = null
    /**
     * Set in onCreateMenu; stays null until the menu is created, and setOptionsMenuState passes
     * that null to setMenuItemVisible.
     */
    private var optionsMenu: Menu? = null

    /**
     * Built on first access, which happens in observeSelectionState, after the view exists.
     */
    private val selectionHelper: SelectionActionModeController by lazy {
        createSelectionHelper(this)
    }

    /**
     * Wires the selection action mode to timelineModel, so its selection and title drive the
     * action bar, and routes action-item clicks to onActionItemSelected.
     */
    private fun createSelectionHelper(fragment: RemoteMediaListFragment): SelectionActionModeController =
        SelectionActionModeController(
            fragment = fragment,
            selectionViewModel = fragment.timelineModel,
            menuRes = ResIdsGroupFive.selection_menu,
            onActionItemClicked = fragment::onActionItemSelected,
        )

    private fun showSortDialog() {
        val dialog = RemoteSelectionDialog.newInstance(key = "key_timeline")
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Returns true for every item, including ids it does not handle, so the action mode consumes
     * all clicks.
     */
    private fun onActionItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResIdsGroupTwo.action_download -> {
                trackDownloadTapped(timelineModel)
            }

            ResIdsGroupTwo.action_sort -> {
                showSortDialog()
            }

            ResIdsGroupTwo.action_photo_options -> showPhotoOptionsDialog()
        }
        return true
    }

    private fun onPickerMenuItemClicked(): Boolean {
        openPicker()
        return true
    }

    /**
     * Ignores the result payload; any result from the location dialog opens the first selected
     * item through openFirstPhoto.
     */
    private fun registerLocationResultListener() {
        listenForResult<Any?>(
            ResIdsGroupTwo.location_dialog,
            "location_dialog_result",
        ) {
            openFirstPhoto()
        }
    }

    /**
     * Starts selection mode in timelineModel with the localized title; the observers in
     * observeSelectionState then switch the action mode on.
     */
    private fun onRemoveMenuItem(): Boolean {
        timelineModel.startSelection(resources.getString(StringIds.select_title))
        return true
    }

    /**
     * Records "Filter" as the current screen state after showing the sheet.
     */
    private fun showFilterSheet(): Boolean {
        filterSheet = TimelineRemoteFilterDialog().show(childFragmentManager)
        sharedViewModel.updateStateType("Filter")
        return true
    }

    /**
     * DEFAULT updates are diffed into the current adapter; SORTING updates get a fresh adapter.
     * Menu visibility, fast-scroller hints and screen tracking are refreshed for either kind.
     */
    private fun onItemsChanged(itemsState: RemoteTimelineViewModel.ItemsState) {
        when (itemsState.updateType) {
            RemoteTimelineViewModel.UpdateType.DEFAULT ->
                submitItems(itemsState.items)

            RemoteTimelineViewModel.UpdateType.SORTING ->
                showSortedItems(itemsState.items)
        }
        updateMenuVisibility(itemsState.items)
        updateFastScrollerHints(itemsState.items)
        trackScreenView()
    }

    /**
     * The binding is read once here and captured by the observer lambdas below.
     */
    private fun observeViewModel() {
        val views = binding
        observe(viewModel.getTransferFlow().asLiveData(), ::onTransferStateChange)
        observe(viewModel.getItemsStateLiveData(), ::onItemsChanged)
        observe(viewModel.getLoadingLiveData(), ::onLoadingChanged)
        observe(viewModel.getFilterLoadingLiveData()) {
            views.swipeRefresh.isRefreshing = it
        }

        observe(viewModel.getMediaListLiveData()) {
            // The media list is forwarded to the lightbox only when the orientation preference
            // holds at least one character.
            if (preferences.orientation.length > 0) {
                selectionViewModel.setMediaItems(it)
            }
        }

        observe(viewModel.getStateLiveData2()) {
            // The error card's retry action reloads the media.
            views.errorLayout.bindError(it) { viewModel.reloadMedia() }
        }

        observeEvent(viewModel.getStateEvents()) {
            showError(it, applicationPreferences = preferences, errorKey = "RemoteMediaListFragment(viewModel)")
        }
        observeEvent(viewModel.getOptionsMenuState(), ::setOptionsMenuState)
        // The snackbar event's payload is ignored; each event just scrolls the grid back to the
        // top.
        observeEvent(
            viewModel.getSnackbarEvents(),
        ) { views.recyclerView.scrollToPosition(0) }
        observeEvent(viewModel.getRefreshEvents()) {
            onPhotoLocationDeleted()
        }

        // Results from timelineModel: new event, new collection and linked-container operations
        // each show a snackbar and send tracking.
        observeEvent(timelineModel.eventCount) { onNewEventAdded(it) }
        observeEvent(timelineModel.albumCount) { onNewCollectionAdded(it) }
        observeEvent(timelineModel.result) { onOperationResult(it) }

        // Lightbox state is applied to the RecyclerView whenever it changes.
        observe(selectionViewModel.state) {
            views.recyclerView.applyLightboxState(it)
        }
        observeEvent(selectionViewModel.navigationEvents) { trackDetailView() }

        // Reload requests from timelineModel and confirmed deletions both end in
        // viewModel.reloadMedia.
        observeEvent(timelineModel.reloadEvents) { viewModel.reloadMedia() }
        observeEvent(timelineModel.errorState) {
            showError(it, applicationPreferences = preferences, errorKey = "RemoteMediaListFragment(selectionViewModel)")
        }
        observeEvent(timelineModel.selectionResult) { onPhotosDeleteConfirmed(it) }

        // Runs last because it reads the layout manager and adapter that setupRecyclerView
        // installed.
        this.observeSelectionState()
    }

    /**
     * Casts the layout manager to GridLayoutManager and requires a detail adapter, so it throws if
     * called before setupRecyclerView. The adapter is captured once, which is why showSortedItems
     * calls this again after swapping adapters.
     */
    private fun observeSelectionState() {
        val tracker = timelineModel
        val helper = selectionHelper
        val recyclerView = binding.recyclerView
        val manager = recyclerView.layoutManager as GridLayoutManager
        val adapter = recyclerView.requireDetailAdapter()

        // this may run again after the adapter was replaced
        tracker.getSelectionChanges().removeObservers(viewLifecycleOwner)
        // Drops the previous observers so a second run does not leave handlers that still point at
        // the replaced adapter.
        tracker.getSelectionActive().removeObservers(viewLifecycleOwner)
        tracker.getTitle().removeObservers(viewLifecycleOwner)

        // Each change is located by its differId; an item that is not Diffable makes the cast
        // throw. Non-silent changes are then propagated between a header and its section, and
        // every change repaints its rows.
        observeEvent(tracker.getSelectionChanges()) { change ->
            val position = adapter.getPositionForId((change.item as Diffable).differId)

            if (!change.silent) {
                val item = change.item
                val list = emptyList<kotlin.reflect.KClass<*>>()
                val itemCount = adapter.itemCount
                val selectionState = tracker.getSelectedItemsState().value
                // Reads the selection state after the change, so it tells whether the item is now
                // selected; that value is copied to the whole section for headers.
                val wasSelected: Boolean = selectionState?.contains(item) == true
                when (item) {
                    is HeaderItem -> {
                        val items = mutableSetOf<Any>()
                        // Collects the rows after the header up to the next header or the end.
                        // Example: header at 3, items at 4 to 6, next header at 7 gives the set
                        // {4, 5, 6}.
                        for (i1 in position + 1..<itemCount) {
                            val sectionItem = adapter.getItemAt(i1)
                            when (sectionItem) {
                                is HeaderItem -> break
                                else -> {
                                    items.add(sectionItem)
                                }
                            }
                        }
                        tracker.setItemsSelected(items, wasSelected, true)
                        tracker.updateTitle()
                    }

                    is Media -> {
                        // Walks backwards to the nearest header above the media; the outer loop
                        // stops at the first header found. If no header lies above, no header is
                        // updated.
                        for (i1 in position - 1 downTo 0) {
                            val candidate = adapter.getItemAt(i1)
                            when (candidate) {
                                is HeaderItem -> {
                                    // the header follows its section: selected only if no item of it is selectable
                                    var selectHeader = true
                                    // Scans the section forward from the header and stops at the
                                    // next header or at the first selectable item.
                                    for (i2 in i1 + 1..<itemCount) {
                                        val sectionItem = adapter.getItemAt(i2)
                                        when {
                                            sectionItem is HeaderItem -> break
                                            sectionItem.isSelectable(tracker, list) -> {
                                                selectHeader = false
                                                break
                                            }
                                        }
                                    }
                                    tracker.setItemSelected(candidate, selectHeader, true)
                                    tracker.updateTitle()
                                    break
                                }
                            }
                        }
                    }

                    else -> {
                        // Items that are neither headers nor media are logged and not propagated.
                        Log.w("Selection", "onSelectionChanged - item type NOT FOUND: item[$item]")
                    }
                }
                // Leaves selection mode once the last selected item has been removed.
                if (!tracker.hasSelection()) {
                    tracker.clearSelection()
                }
            }
            // Silent changes are repainted too; the range comes from the change and the payload 10
            // is passed with it.
            adapter.notifyItemRangeChanged(position, change.range, 10)
            helper.onSelectionChanged(tracker)
        }

        // Toggling selection mode repaints only the visible rows and disables pull-to-refresh
        // while selecting. Example: first visible 4, last visible 15 gives a count of 12.
        observe(tracker.getSelectionActive()) { selecting ->
            helper.setActive(selecting)
            val first = manager.findFirstVisibleItemPosition()
            val count = manager.findLastVisibleItemPosition() - first + 1
            adapter.notifyItemRangeChanged(first, count, 10)
            binding.swipeRefresh.isEnabled = !selecting
        }

        // Title updates are handed to the action mode through TitleChangeHandler.
        observe(tracker.getTitle(), TitleChangeHandler(helper))
    }

    /**
     * Makes the tapped media the only selection, shows the RemoteDeleteDialog for "key_timeline",
     * and reloads the media right away.
     */
    private fun openCollectionPicker(media: Media) {
        timelineModel.replaceSelection(setOf(media))

        val dialog = RemoteDeleteDialog.newInstance("key_timeline")
        dialog.showDialog(childFragmentManager)

        viewModel.reloadMedia()
    }

    /**
     * The adapter is set before the layout manager. The span-size lambda reads the recyclerAdapter
     * field when invoked, so it sees whichever adapter is current at that moment.
     */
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

    /**
     * Pull-to-refresh reloads both the full list and the filtered list.
     */
    private fun setupRefreshLayout() {
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.reloadMedia()
            viewModel.reloadFilteredMedia()
        }
    }

    /**
     * Makes the tapped media the only selection and then calls trackDownloadTapped with
     * timelineModel.
     */
    private fun selectMediaAndOpen(media: Media) {
        timelineModel.replaceSelection(setOf(media))

        trackDownloadTapped(timelineModel)
    }

    /**
     * Toggles rating visibility in the lightbox view model; timelineModel's selection is not
     * touched.
     */
    private fun clearSelection() {
        selectionViewModel.toggleMediaRatingVisible()
    }

    private fun showPhotoOptionsDialog() {
        val dialog = RemoteDeleteDialog.newInstance("key_timeline")
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Replaces the selection with the media before navigating, so the edit destination can take it
     * from the selection.
     */
    private fun navigateToMediaEdit(media: Media) {
        timelineModel.replaceSelection(setOf(media))

        findNavController().navigate(ResIdsGroupTwo.media_edit)
    }

    /**
     * Sends at most once per set flag: the flag is cleared before tracking. Called from onCreate,
     * so it also runs on recreation if the flag is set again.
     */
    private fun sendWidgetDataAnalytics() {
        if (preferences.widgetTrackingNeeded) {
            preferences.widgetTrackingNeeded = false

            val map =
                mapOf(
                    "spec.widget.photosLocal" to "0",
                    "spec.widget.photosOnline" to preferences.widgetLandscapeDownloadCount.toString(),
                    "spec.widget.size" to "Medium",
                    "spec.widget.updateStart" to preferences.widgetTrackingDownloadStart,
                    "spec.widget.updateFinish" to preferences.widgetTrackingDownloadFinish,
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
        ShareMediaDialog(media).show(childFragmentManager)
    }

    /**
     * Hints are recomputed from the full item list on every items update.
     */
    private fun updateFastScrollerHints(items: List<Diffable>) {
        binding.fastScroller.setHints(items.fastScrollerHints())
    }

    private fun trackDetailView() {
        sharedViewModel.updateStateType("Detail View")
    }

    /**
     * Skips tracking while loading is true; a null or false loading value lets the state update
     * through.
     */
    private fun trackScreenView() =
        if (viewModel.getLoadingLiveData().value == true) {
        } else {
            sharedViewModel.updateStateIfChanged(getScreenState())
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

    /**
     * Shows every toolbar menu item when there are items and hides all of them when the list is
     * empty; nothing happens without a toolbar or menu.
     */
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

    /**
     * Closes the lightbox when a photo location is deleted, then sends a tracking event without
     * screen state.
     */
    private fun onPhotoLocationDeleted() {
        selectionViewModel.closeLightBox()

        trackEventWithoutScreen(
            "Photo Location Deleted",
        )
    }

    /**
     * Passes the first selected item to updateMedia; nothing happens when the selection is null or
     * empty.
     */
    private fun openFirstPhoto() {
        timelineModel.getSelectedItems()?.firstOrNull()?.let(viewModel::updateMedia)
    }

    /**
     * Finds the first Media with a matching id; -1 becomes null and nothing scrolls. post defers
     * the scroll until after pending layout.
     */
    private fun scrollToPhoto(
        photoId: String,
        items: List<Diffable>,
    ) {
        val position =
            items
                .indexOfFirst { it is Media && it.id == photoId }
                .takeIf { it >= 0 }

        position?.let {
            binding.recyclerView.post {
                binding.recyclerView.scrollToPosition(it)
            }
        }
    }

    /**
     * Opens the lightbox with the whole loaded list, or an empty list before the first load,
     * positioned on the tapped media, offering the actionIds actions.
     */
    private fun onMediaClick(media: Media) {
        val list2 = viewModel.getMediaListLiveData().value

        val mediaItems = list2 ?: emptyList()

        selectionViewModel.showMedia(
            mediaItems,
            media,
            actionIds,
        )

        sharedViewModel.updateStateType("Photo Detail View")
    }

    /**
     * Clears the selection and reloads before tracking how many items were deleted.
     */
    private fun onPhotosDeleteConfirmed(mediaItems: List<Media>) {
        timelineModel.clearSelection()
        viewModel.reloadMedia()
        trackScreenEvent(
            "Photos Delete Confirmed",
            getScreenState(),
            mapOf("spec.photoCount" to mediaItems.size.toString()),
        )
    }

    /**
     * Marks loading done and clears the selection, then reports the count with the container
     * type's label and message. Example: 3 items give a count of 3 in both.
     */
    private fun onOperationResult(param: LinkToContainerParam) {
        val size = param.mediaItems.size
        timelineModel.setLoadingDone()
        timelineModel.clearSelection()

        trackEventOnScreen(
            size,
            param.getContainerTypeLabel(),
        )

        showSnackbarMessage(param.getContainerTypeResId(), size)
    }

    /**
     * Formats the string resource with amount as its only argument, e.g. a count of 5 fills its
     * placeholder with 5.
     */
    private fun showSnackbarMessage(
        message: Int,
        amount: Int,
    ) {
        showSnackbarText(getString(message, amount))
    }

    private fun onTransferStateChange(transferData: List<TransferInfoData>) {
        // The check passes only once loading has reported false; a null loading value means no
        // reload. An empty transfer list counts as all done.
        val born = viewModel.getLoadingLiveData().value == false
        val allDone = transferData.all { it.state.isDone() }
        val initialUpdateFinished = preferences.finishedInitialLocalMediaUpdate
        if (born && allDone && initialUpdateFinished) {
            // Cleared before reloading, so one completed transfer batch triggers only one reload.
            preferences.finishedInitialLocalMediaUpdate = false
            viewModel.reloadMedia()
        }
    }

    private fun openPicker() {
        val context = PickerContext.Timeline
        val dialog = MediaPickerDialog.newInstance(context)
        dialog.show(childFragmentManager)
    }

    /**
     * Reads the latest event through peekContent, falling back to a default OptionsMenuState when
     * no event has been posted yet.
     */
    private fun LiveData<Event<RemoteTimelineViewModel.OptionsMenuState>>.currentOptionsMenuState(): RemoteTimelineViewModel.OptionsMenuState =
        value?.peekContent ?: RemoteTimelineViewModel.OptionsMenuState()

    /**
     * Registers the placeholder item view type; its picker button opens the media picker.
     */
    private fun registerHeaderViewType(adapter: SpanSizeAdapter) {
        adapter.registerWithViewTypeAsId<PlaceholderMediaItem>(ResIdsGroupFour.item_placeholder) {
            findView<MaterialButton>(ResIdsGroupTwo.picker_button).setOnClickListener { openPicker() }
        }
    }

    /**
     * Registers the filter bar view type, whose chips are bound to viewModel.
     */
    private fun registerPlaceholderViewType(adapter: SpanSizeAdapter) {
        adapter.registerWithViewTypeAsId<FilterBar>(ResIdsGroupFour.item_filter_bar) {
            bindChips(viewModel)
        }
    }

    /**
     * Requires recyclerAdapter to be assigned already; createRecyclerAdapter assigns it before
     * calling this.
     */
    private fun registerViewTypes(adapter: SpanSizeAdapter) {
        adapter.setupMediaAdapter(
            timelineModel,
            recyclerAdapter,
            requestBuilder,
            preferences.useRatingBar,
            this::onMediaClick,
        )
        adapter.registerSelectionHeader(timelineModel)
        registerPlaceholderViewType(adapter)
        registerHeaderViewType(adapter)

        adapter.registerFilterAdapter()
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        binding.loadingView.isVisible = isLoading
    }

    /**
     * A one-shot observer that removes itself on the first value. An empty list retries after 500
     * ms by registering again; otherwise it scrolls. The retries run in the view lifecycle scope,
     * so they stop when the view is destroyed.
     */
    private fun observePhotoId(photoId: String) {
        val itemsStateLiveData = viewModel.getItemsStateLiveData()
        itemsStateLiveData.observe(viewLifecycleOwner, object : Observer<RemoteTimelineViewModel.ItemsState> {
            override fun onChanged(itemsState: RemoteTimelineViewModel.ItemsState) {
                itemsStateLiveData.removeObserver(this)
                if (itemsState.items.isEmpty()) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(500L)
                        observePhotoId(photoId)
                    }
                } else {
                    scrollToPhoto(photoId, itemsState.items)
                }
            }
        })
    }

    /**
     * Does nothing when no "PHOTO_ID" argument was passed.
     */
    private fun scrollToPhotoFromArguments() {
        viewLifecycleOwner.lifecycleScope.launch {
            arguments?.getString("PHOTO_ID")?.let {
                observePhotoId(it)
            }
        }
    }

    /**
     * Binds the fast scroller to the current RecyclerView and viewModel; showSortedItems calls
     * this again after an adapter swap.
     */
    private fun setupFastScroller() {
        binding.fastScroller.let {
            it.setupFastScroller(binding.recyclerView, viewModel)
        }
    }

    /**
     * Every call builds a new adapter and stores it in recyclerAdapter before registering its view
     * types.
     */
    private fun createRecyclerAdapter(): SpanSizeAdapter {
        val context = requireContext()
        return SpanSizeAdapter(
            targetDimension = context.createTargetDimension(),
        ).also {
            recyclerAdapter = it
            registerViewTypes(it)
        }
    }

    private fun submitItems(items: List<Diffable>) {
        recyclerAdapter.submitList(items)
    }

    /**
     * Builds a new adapter, fills it, swaps it in with existing views removed, then re-binds the
     * fast scroller and selection observers, which still hold the old adapter.
     */
    private fun showSortedItems(items: List<Diffable>) {
        val views = binding
        (createRecyclerAdapter()).run {
            submitList(items)
            views.recyclerView.swapAdapter(this, true)
            setupFastScroller()
        }
        observeSelectionState()
    }

    // the ten sections with the most items, ordered by their position in the list
    private fun List<Any>.fastScrollerHints(): List<ScrollerHint> {
        // NEWEST and OLDEST label by capture date, LAST_UPLOADED by upload date; any other sort
        // mode throws IllegalStateException.
        val label: (Media) -> String? =
            when (viewModel.sortMode) {
                MediaSorting.NEWEST, MediaSorting.OLDEST -> { media -> media.captureDateLabel() }
                MediaSorting.LAST_UPLOADED -> { media -> media.uploadDateLabel() }
                else -> error("Sorting is not supported by this fragment: ${viewModel.sortMode}")
            }
        // A section starts at each Media whose label differs from the previous Media label;
        // headers and other non-media rows are skipped, and so are null labels.
        val sections = mutableListOf<Pair<String, Int>>()
        var lastLabel = ""
        forEachIndexed { index, item ->
            if (item is Media) {
                val itemLabel = label(item)
                if (itemLabel != null && itemLabel != lastLabel) {
                    sections.add(itemLabel to index)
                    lastLabel = itemLabel
                }
            }
        }
        val hints = mutableListOf<ScrollerHint>()
        // Walks the sections backwards so each one ends where the next begins, and the last ends
        // at size, which counts non-media rows too. Example: size 100, starts 0, 40, 90 gives
        // counts 10, 50, 40 at fractions 0.9, 0.4, 0.0.
        var sectionEnd = size
        for ((sectionLabel, position) in sections.reversed()) {
            val itemCount = sectionEnd - position
            val fraction = position.toFloat() / size
            sectionEnd = position
            hints.add(ScrollerHint(sectionLabel, fraction, itemCount))
        }
        // Keeps the ten largest sections, then puts them back in list order.
        return hints
            .sortedWith(DescendingItemCountComparator())
            .take(10)
            .sortedWith(AscendingPositionComparator())
    }

    /**
     * Starts the first media load and refreshes the lightbox's current metadata.
     */
    private fun loadInitialData() {
        viewModel.loadInitialMedia()
        selectionViewModel.refreshCurrentMetadata()
    }

    /**
     * Runs on every view creation. After tracking the tap, it loads the photo of the day for the
     * stored orientation when that orientation's id string is not blank.
     */
    private fun sendWidgetTapAnalytics() {
        val map =
            mapOf(
                "spec.widget.photosLocal" to "0",
                "spec.widget.photosOnline" to preferences.widgetLandscapeDownloadCount.toString(),
                "spec.widget.size" to "Medium",
                "spec.widget.updateStart" to preferences.widgetTrackingDownloadStart,
                "spec.widget.updateFinish" to preferences.widgetTrackingDownloadFinish,
            )

        trackScreenEvent(
            "Widget Tapped",
            ScreenState("Detail View", "Photos Online"),
            map,
        )

        val isLandscape = preferences.orientation == "landscape"
        val isPortrait = preferences.orientation == "portrait"

        if (isLandscape && preferences.widgetLocalIdsLandscape != "") {
            selectionViewModel.loadPhotoOfTheDay(
                preferences.widgetLocalIdsLandscape,
                actionIds,
                "landscape",
            )
        } else if (isPortrait && preferences.widgetLocalIdsPortrait != "") {
            selectionViewModel.loadPhotoOfTheDay(
                preferences.widgetLocalIdsPortrait,
                actionIds,
                "portrait",
            )
        }

        // Only the portrait id string is cleared; the landscape one is kept.
        preferences.widgetLocalIdsPortrait = ""
    }

    /**
     * Tracks the rating with the current screen state before saving it through viewModel.
     */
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

    /**
     * Unknown ids are logged and return false so other menu providers can handle them.
     */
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
                false
            }
        }

    override fun onMediaAction(action: PhotoEditEvent) {
        when (action) {
            is PhotoEditEvent.UserCommentInputChanged -> selectionViewModel.updateUserComment(action.userComment)
            is PhotoEditEvent.PhotoFilenameChanged -> selectionViewModel.updateFilename(action.photoFilename)
        }
    }

    /**
     * Actions not listed here fall back to MediaActionListener's default implementation.
     */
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
                super<MediaActionListener>.onMediaActionSelected(action, media)
            }
        }
    }

    /**
     * Applies the latest menu state right after inflating, so a state posted before the menu
     * existed is not lost.
     */
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        optionsMenu = menu
        menuInflater.inflate(ResIdsGroupFive.remote_media_list_menu, menu)
        setOptionsMenuState(viewModel.getOptionsMenuState().currentOptionsMenuState())
    }

    private fun setOptionsMenuState(state: RemoteTimelineViewModel.OptionsMenuState) {
        setMenuItemVisible(optionsMenu, ResIdsGroupTwo.action_filter, state.showFilter)
        setMenuItemVisible(optionsMenu, ResIdsGroupTwo.action_select, state.showSelect)
    }

    /**
     * The page part is "Teaser" while the item list contains the placeholder, otherwise the
     * lightbox's page view name.
     */
    override fun getScreenState(): ScreenState =
        ScreenState(teaserOrPageName(), "Photos Online")

    private fun teaserOrPageName(): String =
        if (isTeaserMode()) "Teaser" else selectionViewModel.pageViewName()

    companion object {
        // Action ids offered in the lightbox by onMediaClick and by the photo-of-the-day load.
        private val actionIds =
            listOf(
                ResIdsGroupTwo.action_add_to_collection,
                ResIdsGroupTwo.action_download,
                ResIdsGroupTwo.action_rating,
                ResIdsGroupTwo.action_share,
            )
    }

    /**
     * Restores the lightbox page name as the current state when a dialog is cancelled.
     */
    override fun onCancel(dialog: DialogInterface) {
        sharedViewModel.updateStateType(selectionViewModel.pageViewName())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendWidgetDataAnalytics()
    }

    /**
     * Order matters: the RecyclerView and adapter must exist before observers are registered, and
     * loading starts only after its observers are in place.
     */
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

        // Tying the menu provider to the view lifecycle at RESUMED adds the menu only while the
        // view is resumed and removes it when the view is destroyed.
        requireActivity().addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
        )
    }

    /**
     * Detects teaser mode by the placeholder item in the latest items state; this is false before
     * any state arrives.
     */
    private fun isTeaserMode(): Boolean =
        (viewModel.getItemsStateLiveData().value?.items?.contains(PlaceholderMediaItem) == true)
}
