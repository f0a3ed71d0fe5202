/*
 * Shows the device's local media in a grid, with an options menu, selection actions, a fast
 * scroller and a progress bar. onViewCreated wires the grid, fast scroller, observers and refresh
 * listener before initWithPermission registers a permission observer and enqueues
 * MediaStoreWorker. While the view is STARTED, each LocalMediaUiState from localMediaViewModel
 * flows through renderState and submitMediaItems into updateItems, which fills the adapter,
 * rebuilds the fast-scroller hints and refreshes the screen state; the lightbox gets the same list
 * with every non-Media item removed. Selection, deletion and upload events go through the
 * activity-scoped MediaUploadViewModel, and dialogs open on childFragmentManager. Deletion
 * confirmation uses a MediaStore delete request launched through deleteRequestLauncher.
 */
package de.obberix.myphotos.feature.timeline.local

import app.analytics.ScreenState
import de.obberix.myphotos.feature.timeline.local.LocalMediaState as LocalMediaUiState
import app.analytics.ScreenStateProvider
import analytics.pageViewName
import analytics.trackEvent
import analytics.trackEventWithProperties
import analytics.trackPhotosAddInitiated
import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.res.BaseFragment
import app.R
import com.bumptech.glide.RequestBuilder
import account.model.HasDifferId as Diffable
import account.model.BaseImage as Media
import databinding.FragmentMediaListBinding
import app.dateheader.HeaderItem
import app.dateheader.registerSelectionHeader as applySelectionVisibility
import app.date.formatRelativeDate
import de.obberix.myphotos.feature.transfer.worker.store.MediaStoreWorker
import app.auth.errors.AppError as OnlineError
import app.auth.errors.bindErrorCard as invokeAction
import app.auth.errors.showError
import extensions.applyLightboxState
import extensions.location
import app.media.observe
import app.media.observeEvent
import extensions.observeSignal
import app.media.sample
import app.media.setMenuItemVisible
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import app.ui.grid.setupMediaAdapter as setupSelectableAdapter
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.lightbox.LightBoxViewModel
import app.lightbox.LightboxState
import app.lightbox.showMedia
import permissions.state.PermissionLifecycleObserver
import app.media.permission.MediaPermissionStore
import app.lightbox.compose.PhotoEditEvent
import app.holders.EmptyMarker
import placeholder.PlaceholderItem
import placeholder.PlaceholderMediaItem
import placeholder.registerPlaceholderTypes
import progress.applyProgressState
import app.scroller.AscendingPositionComparator
import app.scroller.DescendingItemCountComparator
import app.scroller.ScrollerHint
import selection.SelectionActionModeController
import selection.bindEditModeUpload
import app.settings2.SettingsStore
import app.albums.ui.ShareMediaDialog
import app.upload2.DeleteMediaDialog
import app.upload2.MediaUploadViewModel
import app.upload2.LocalUploadFragment
import viewbinding.viewBinding
import app.resources2.getDimensionPixelSize
import app.resources2.getInteger

/**
 * Fragment showing the local media of the [LocalMediaViewModel] in a grid.
 *
 * It shows a progress indicator while [LocalMediaViewModel.localMediaUpdateState] emits changes
 * and manages the selection of photos.
 */
class LocalMediaListFragment : BaseFragment(R.layout.fragment_media_list), ScreenStateProvider, MenuProvider {
    private val binding by viewBinding(FragmentMediaListBinding::bind)
    @Inject
    lateinit var requestBuilder: RequestBuilder<Drawable>
    /**
     * Scoped to this fragment, while the next three view models are scoped to the activity, so
     * they are shared with anything in the same activity that requests them with the same factory;
     * NONE skips lazy synchronization, and each instance is created on first access.
     */
    private val localMediaViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this, viewModelFactory).get(LocalMediaViewModel::class) }

    private val mediaActionViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(requireActivity(), viewModelFactory).get(MediaUploadViewModel::class) }

    private val lightboxViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(requireActivity(), viewModelFactory).get(LightBoxViewModel::class) }

    /**
     * Its permissionGranted signal re-runs initWithPermission, and it is handed to every
     * PermissionLifecycleObserver built there.
     */
    private val uploadViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(requireActivity(), viewModelFactory).get(MediaPermissionStore::class)}

    private val messageHelper by lazy { SettingsStore(requireContext())}

    /**
     * Needs an attached context, so it is first created in setupRecyclerView during onViewCreated.
     */
    private val adapter by lazy { SpanSizeAdapter(targetDimension = requireContext().createTargetDimension()) }

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment is created; the callback runs only after a delete request
     * started in onDeleteMediaPostAndroidQ returns.
     */
    private val deleteRequestLauncher: ActivityResultLauncher<IntentSenderRequest>
            = registerForActivityResult(StartIntentSenderForResult()) { onDeleteRequestResult(it) }
    private val selectionController: SelectionActionModeController by lazy { createSelectionController() }

    /**
     * Supplies the fast-scroller bubble text: a Media item is labelled by its creation timestamp
     * and a HeaderItem by its date, both as relative dates; any other item type at that position
     * throws.
     */
    private fun computeScrollLabel(position: Int): String {
        return when (val item = adapter.getItemAt(position)) {
            is Media -> {
                item.metadata.tsCreated.formatRelativeDate(requireContext())
            }
            is HeaderItem -> {
                item.date.formatRelativeDate(requireContext())
            }
            else -> throw IllegalArgumentException("No fast scroller support for ${item.javaClass.simpleName}")
        }
    }

    /**
     * The current selection, or an empty set if none is stored, is used to restart selection
     * inside runWhenReady before LocalUploadFragment opens; returning true marks the action item
     * as handled.
     */
    private fun showDeleteConfirmation(): Boolean {
        val selection = mediaActionViewModel.getSelectedItemsState().value ?: emptySet()
        runWhenReady {
            mediaActionViewModel.startSelection(selection = selection)
            LocalUploadFragment.newInstance().showDialog(childFragmentManager)
        }
        return true
    }

    private fun observeViewModels() {
        observe(localMediaViewModel.refreshEvent, ::onError)
        observeEvent(localMediaViewModel.optionsMenuEvent, ::setOptionsMenuState)
        observe(lightboxViewModel.state, ::onLightboxStateChanged)
        observeSignal(lightboxViewModel.navigationEvents, ::onLightboxClosed)
        observeEvent(mediaActionViewModel.getNewEventUploadCount(), ::onUploadToNewEventCompleted)
        observeEvent(mediaActionViewModel.getNewAlbumUploadCount(), ::onUploadToNewAlbumCompleted)
        observeSignal(uploadViewModel.permissionGranted, ::initWithPermission)
        observeEvent(mediaActionViewModel.getMediaItems(), ::onMediaDeleted)
        observeEvent(mediaActionViewModel.getMediaUris(), ::onDeleteMediaPostAndroidQ)
        // While a selection is active the callback gets true and swipe-to-refresh is switched off,
        // so a refresh cannot run during edit mode.
        bindEditModeUpload(this@LocalMediaListFragment, mediaActionViewModel, selectionController, binding.recyclerView) {
            setRefreshBlocked(it)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collecting the ui state never returns, so it gets its own coroutine
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    localMediaViewModel.uiState.collect(::renderState)
                }
            }
            // Progress collection is cancelled whenever the fragment drops below RESUMED and
            // restarts on resume; updates are sampled every 350 ms before reaching the indicator.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                localMediaViewModel.localMediaUpdateState
                    .sample(350L)
                    .collect {
                        applyProgressState(binding.progressIndicator, it)
                    }
            }
        }
    }

    /**
     * Every non-content state becomes a single marker item, so the grid is never given an empty
     * list: Loading gives PlaceholderItem, Empty gives PlaceholderMediaItem and Hidden gives
     * EmptyMarker.
     */
    private fun renderState(state: LocalMediaUiState) {
        when (state) {
            is LocalMediaUiState.ShowMedia -> {
                submitMediaItems(state.items)
            }

            LocalMediaUiState.Loading -> submitMediaItems(listOf(PlaceholderItem))
            LocalMediaUiState.Empty -> submitMediaItems(listOf(PlaceholderMediaItem))
            LocalMediaUiState.Hidden -> submitMediaItems(listOf(EmptyMarker))
        }
    }


    /**
     * menu is null until onCreateMenu has run; onCreateMenu reapplies the latest state itself, so
     * an event that arrives earlier is not lost.
     */
    private fun setOptionsMenuState(state: LocalMediaUiState.OptionsMenuState) {
        setMenuItemVisible(menu, R.id.selectMedia, state.showSelect)
    }

    private fun createSelectionController(): SelectionActionModeController {
        return SelectionActionModeController(
            this,
            mediaActionViewModel,
            R.menu.contextual,
            onActionItemClicked = ::onActionItemSelected,
        )
    }

    /**
     * Handles contextual action-mode items; false for any other id leaves the click unhandled.
     */
    private fun onActionItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.delete -> showDeleteConfirmation()
            R.id.newEvent -> showNewEventDialog()
            else -> false
        }
    }

    /**
     * Only Media instances reach the lightbox, so for Loading, Empty or Hidden its list is empty.
     */
    private fun submitMediaItems(mediaItems: List<Diffable>) {
        updateItems(mediaItems)
        lightboxViewModel.setMediaItems(mediaItems.filterIsInstance<Media>())
    }

    /**
     * Splits the list into location runs for fast-scroller hints. A run starts at each Media item
     * whose non-null location differs from the last recorded one; items with no location, and
     * non-Media items, stay in the preceding run. Example, six items [header, A Berlin, B Berlin,
     * C Paris, D no location, E Berlin]: triggers are Berlin@1, Paris@3, Berlin@5; walking back
     * gives Berlin ratio 5/6 count 1, Paris ratio 0.5 count 2 (C and D), Berlin ratio 1/6 count 2.
     * An empty list yields no hints and no division.
     */
    private fun buildHintSegments(items: List<Any>): List<ScrollerHint> {
        val total = items.size
        val segmentTriggers: MutableList<Pair<String, Int>> = ArrayList()
        val hints: MutableList<ScrollerHint> = ArrayList()
        var lastLocation: String? = ""
        var index = 0
        for (item in items) {
            if (item is Media) {
                val location = item.location
                if (location != null && location != lastLocation) {
                    segmentTriggers.add(Pair(location, index))
                    lastLocation = location
                }
            }
            index++
        }
        // Counts are built from the end so each run ends where the next one starts; the last run
        // ends at total.
        var trackNext = total
        for (trigger in segmentTriggers.reversed()) {
            val count = trackNext - trigger.second
            // The ratio is the run's start index over the item count, so it lies in [0, 1).
            val ratio = trigger.second.toFloat() / total
            hints.add(ScrollerHint(trigger.first, ratio, count))
            trackNext = trigger.second
        }
        // The list is sorted with DescendingItemCountComparator and cut to ten hints, then
        // re-sorted with AscendingPositionComparator.
        return hints
            .sortedWith(DescendingItemCountComparator())
            .take(10)
            .sortedWith(AscendingPositionComparator())
    }

    /**
     * The lambda passed to the error card re-runs initWithPermission and then hands the error to
     * showError.
     */
    private fun onError(error: OnlineError) {
        binding.errorLayout.invokeAction(error) {
            initWithPermission()
            showError(error)
        }
    }

    /**
     * Only OnlineError.Unknown is shown; the two-argument call below resolves to the imported
     * showError, not to this method.
     */
    private fun showError(error: OnlineError) {
        if (error !is OnlineError.Unknown) {
            return
        }
        showError(error, applicationPreferences = messageHelper)
    }

    /**
     * The layout manager reads spanSizeHelper through a lambda, so it uses the adapter's current
     * helper; view types are registered last in setupAdapter.
     */
    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            val space = getDimensionPixelSize(R.dimen.space_normal)
            addItemDecoration(SpacingItemDecoration(space, R.layout.bg_photos_divider))
            setItemViewCacheSize(getInteger(R.integer.tile_view_cache_size))
            adapter = this@LocalMediaListFragment.adapter
            layoutManager = GridLayouts.create(context) {
                this@LocalMediaListFragment.adapter.spanSizeHelper
            }
            setupAdapter()
        }
    }
    /**
     * Must run after setupRecyclerView, since it attaches to the recycler view and relies on
     * computeScrollLabel, which reads the adapter.
     */
    private fun setupFastScroller() {
        binding.fastScroller.run {
            attachRecyclerView(this@LocalMediaListFragment.binding.recyclerView, 50) {
                computeScrollLabel(it)
            }
        }
    }

    /**
     * Keeps the indicator hidden until progress states arrive from the RESUMED collector.
     */
    private fun hideProgressIndicator() {
        binding.progressIndicator.setVisibilityAfterHide(View.GONE)
    }

    private fun setupRefreshListener() {
        // The binding is captured when the listener is set, so the listener keeps using the views
        // it was registered on.
        val binding = this.binding
        binding.swipeRefresh.setOnRefreshListener {
            initWithPermission()
            // The swipe spinner is reset at once; progress is shown by progressIndicator instead.
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun updateItems(mediaItems: List<Diffable>) {
        adapter.submitList(mediaItems)
        binding.fastScroller.setHints(buildHintSegments(mediaItems))
        // Runs after every list change, so the screen state stays in step with lightbox changes.
        sharedViewModel.updateStateIfChanged(screenState)
    }



    /**
     * Sets up selection handling and click routing first, then registers the placeholder, header
     * and media layouts on the same adapter.
     */
    private fun setupAdapter() {
        with(adapter) {
            setupSelectableAdapter(
                mediaActionViewModel,
                this@LocalMediaListFragment.adapter,
                requestBuilder,
                onMediaClick = ::onMediaClick
            )
            applySelectionVisibility(mediaActionViewModel)
            registerSectionTypes()
            registerPlaceholderTypes()
            registerMediaTypes()
        }
    }
    private fun SpanSizeAdapter.registerMediaTypes() {
        registerBinding<PlaceholderItem>(R.layout.media_image)
    }
    private fun SpanSizeAdapter.registerSectionTypes() {
        registerBinding<PlaceholderMediaItem>(R.layout.upload_header)
    }

    /**
     * delete opens LocalUploadFragment via showMediaMenu, newEvent opens DeleteMediaDialog via
     * showSingleMediaSheet, share opens ShareMediaDialog; any other id goes to the base class.
     */
    override fun onMediaActionSelected(menuId: Int, media: Media) {
        when(menuId){
            R.id.delete->{
                showMediaMenu(media)
            }
            R.id.newEvent->{
                showSingleMediaSheet(media)
            }
            R.id.share->{
                shareMedia(media)
            }
            else -> super.onMediaActionSelected(menuId, media)
        }
    }

    /**
     * The analytics event is sent before the dialog is shown, so it is recorded even if the dialog
     * is dismissed at once.
     */
    private fun shareMedia(media: Media) {
        trackEvent(this, "Share Photo Tapped", screenState)
        val shareMediaDialog=ShareMediaDialog(media)
        shareMediaDialog.show(childFragmentManager)
    }

    /**
     * Replaces any existing selection with just this item, inside runWhenReady, before the dialog
     * opens.
     */
    private fun showMediaMenu(media: Media) {
        runWhenReady {
            mediaActionViewModel.replaceSelection(setOf(media))
            LocalUploadFragment.newInstance().showDialog(childFragmentManager)
        }
    }
    private fun showSingleMediaSheet(media: Media) {
        mediaActionViewModel.replaceSelection(setOf(media))
        val dialog = DeleteMediaDialog.newInstance()
        dialog.openDialog(childFragmentManager)
    }
    /**
     * The lightbox receives the current ShowMedia items (empty in other states) and the action ids
     * from buildMenuIds, and the screen type switches to the detail view.
     */
    private fun onMediaClick(media: Media) {
        lightboxViewModel.showMedia(localMediaViewModel.lightboxItems, media, buildMenuIds())
        sharedViewModel.updateStateType("Photo Detail View")
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // peekContent reads the latest event without consuming it; with no event yet, a default
        // OptionsMenuState is used.
        val optionsState = localMediaViewModel.optionsMenuEvent.value?.peekContent ?: LocalMediaUiState.OptionsMenuState()
        this.menu = menu
        menuInflater.inflate(R.menu.menu_main_options, menu)
        setOptionsMenuState(optionsState)
    }



    private var menu: Menu? = null

    /**
     * Built again on each read, because its type depends on the current lightbox state; JvmName
     * stops this getter from clashing with the getScreenState override on the JVM.
     */
    private val screenState: ScreenState
        @JvmName("localScreenState") get() = ScreenState(type = pageViewName(lightboxViewModel), category = "Photos Local")

    override fun getScreenState(): ScreenState = screenState

    /**
     * Order matters: the recycler must exist before the fast scroller attaches, and observers are
     * set up before initWithPermission; the menu provider is active only while the view is
     * RESUMED.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupFastScroller()
        observeViewModels()
        setupRefreshListener()
        hideProgressIndicator()
        initWithPermission()
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * At most one observer is registered at a time, on the fragment lifecycle rather than the view
     * lifecycle.
     */
    private var permissionObserver: PermissionLifecycleObserver? = null

    /**
     * Called on view creation, on swipe refresh, on error retry and when permission is granted.
     * Each call replaces the permission observer and enqueues MediaStoreWorker.
     */
    private fun initWithPermission() {
        permissionObserver?.let { lifecycle.removeObserver(it) }
        permissionObserver = PermissionLifecycleObserver(permissions, localMediaViewModel, uploadViewModel)
            .also { lifecycle.addObserver(it) }
        MediaStoreWorker.enqueue(requireContext())
    }

    /**
     * selectMedia starts selection with a localized title; any other id is logged and returns
     * false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.selectMedia -> {
                mediaActionViewModel.startSelection(resources.getString(R.string.select_media))
                return true
            }

            else -> Log.w("LocalMediaListFragment", "Unknown menuItem: $menuItem")
        }
        return false
    }

    /**
     * Both edit events are ignored on this screen.
     */
    override fun onMediaAction(action: PhotoEditEvent) {
        when (action) {
            is PhotoEditEvent.PhotoFilenameChanged -> Unit
            is PhotoEditEvent.UserCommentInputChanged -> Unit
        }
    }

    /**
     * Opens DeleteMediaDialog for the current selection and returns true, so the action item
     * counts as handled.
     */
    private fun showNewEventDialog(): Boolean {
        DeleteMediaDialog.newInstance().openDialog(childFragmentManager)
        return true
    }

    /**
     * Sends a "New Event Added" event and reports the number of photos added.
     */
    private fun onUploadToNewEventCompleted(mediaCount: Int) {
        trackEvent(this, "New Event Added", screenState)
        trackPhotosAddInitiated(this, mediaCount, "New Event")
    }

    /**
     * Sends a "New Collection Added" event and reports the number of photos added.
     */
    private fun onUploadToNewAlbumCompleted(mediaCount: Int) {
        trackEvent(this, "New Collection Added", screenState)
        trackPhotosAddInitiated(this, mediaCount, "New Collection")
    }

    /**
     * Resets the analytics screen type after the lightbox closes.
     */
    private fun onLightboxClosed() {
        sharedViewModel.updateStateType("Detail View")
    }

    private fun onDeleteMediaPostAndroidQ(mediaUris: List<Uri>) {
        // MediaStore.createDeleteRequest is only available above Android Q
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val intentSender = MediaStore.createDeleteRequest(requireContext().contentResolver, mediaUris).intentSender
            val request = IntentSenderRequest.Builder(intentSender).build()
            deleteRequestLauncher.launch(request)
        }
    }

    private fun onDeleteRequestResult(activityResult: ActivityResult) {
        // Only RESULT_OK calls confirmPendingDelete; cancelling or any other result code leaves it
        // uncalled.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            mediaActionViewModel.confirmPendingDelete()
        }
    }



    /**
     * Passes the lightbox state on to the recycler view.
     */
    private fun onLightboxStateChanged(state: LightboxState) {
        binding.recyclerView.applyLightboxState(state)
    }

    /**
     * The photo count is sent as a string property, then the selection is cleared and the upload
     * is marked finished.
     */
    private fun onMediaDeleted(mediaItems: List<Media>) {
        trackEventWithProperties(this, "Photos Delete Confirmed", screenState, mapOf("spec.photoCount" to mediaItems.size.toString()))
        mediaActionViewModel.clearSelection()
        mediaActionViewModel.markUploadFinished()
    }

    /**
     * Disables swipe-to-refresh while a selection is active.
     */
    private fun setRefreshBlocked(isSelected: Boolean) {
        binding.swipeRefresh.isEnabled = !isSelected
    }

    /**
     * Empty unless the current UI state is ShowMedia; non-Media entries are filtered out.
     */
    private val LocalMediaViewModel.lightboxItems: List<Media>
        get() = (uiState.value as? LocalMediaUiState.ShowMedia)?.items?.filterIsInstance<Media>() ?: emptyList()

    companion object {

        // These ids, in this order, are exactly the three that onMediaActionSelected handles
        // itself.
        private fun buildMenuIds(
        ): List<Int> {
            return listOf(
                R.id.newEvent,
                R.id.delete,
                R.id.share,
            )
        }

    }

}
