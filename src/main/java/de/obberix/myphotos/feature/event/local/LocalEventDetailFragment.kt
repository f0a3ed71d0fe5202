/*
 * Shows the media of one local event in a grid grouped under event headers, lets the user select
 * media and opens an upload dialog for the chosen items. On view creation it builds the grid and
 * its span-size adapter, attaches the fast scroller, subscribes to the view models and then asks
 * the media view model to load the event from the arguments. The fragment-scoped
 * LocalMediaViewModel supplies the grid list. The activity-scoped MediaUploadViewModel holds the
 * selection that the action-mode controller and row binders read. The activity-scoped
 * LightBoxViewModel drives the lightbox and the page-view name. Selection changes are reconciled
 * here so that a header's selected flag follows the media in its group.
 */
package de.obberix.myphotos.feature.event.local

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenState
import app.analytics.ScreenStateProvider
import analytics.pageViewName
import com.bumptech.glide.RequestBuilder
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import core.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.recycler.DefaultViewHolderContext
import account.model.HasDifferId as Diffable
import account.model.BaseImage as Media
import de.obberix.myphotos.databinding.FragmentLocalEventDetailBinding
import app.event2.EventHeaderItem
import app.event2.EventItem
import app.event2.bindHeader as bindEventHeader
import app.event2.bindSelection as bindEventHeaderSelection
import extensions.applyLightboxState as bindLightboxState
import extensions.observeSignal
import app.media.observe
import app.media.observeEvent
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import app.ui.grid.setupMediaAdapter as bindMediaItems
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import javax.inject.Inject
import app.lightbox.LightBoxViewModel
import app.lightbox.LightboxState
import app.lightbox.showMedia
import media.LocalMediaViewModel
import media.MediaSourceId as MediaItem
import app.lightbox.compose.PhotoEditEvent
import placeholder.registerPlaceholderTypes as registerDefaultTypes
import app.resources2.getDimensionPixelSize as dimenPixelSize
import app.resources2.getInteger as integerRes
import selection.SelectionActionModeController
import selection.isSelectable
import selection.requireDetailAdapter
import app.settings2.SettingsStore
import app.upload2.LocalUploadFragment
import app.upload2.MediaUploadViewModel
import viewbinding.viewBinding

/**
 * Acts as the host's MenuProvider, registered in onViewCreated, and reports its page to analytics
 * through getScreenState.
 */
class LocalEventDetailFragment :
    BaseFragment(R.layout.view_fastscroll_list_with_margin),
    ScreenStateProvider,
    MenuProvider {

    private val binding by viewBinding(FragmentLocalEventDetailBinding::bind)

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so this must only be read from the main
     * thread, as every use here is. The fragment scope gives each detail screen its own media
     * list.
     */
    private val mediaListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(LocalMediaViewModel::class.java)
    }
    /**
     * Scoped to the activity, so the selection outlives this fragment's view and is the instance
     * that other fragments of the activity get from the same factory.
     */
    private val selectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(MediaUploadViewModel::class)
    }
    private val eventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(LightBoxViewModel::class)
    }

    /**
     * Its useRatingBar value is read once, when setupAdapter registers the media view holders.
     */
    private val headerBinder by lazy {
        createHeaderBinder()
    }

    /**
     * Read lazily, first in requestEventLoad. requireNotNull throws IllegalStateException when the
     * "event" argument is missing or has another type.
     */
    private val event by lazy {
        requireNotNull(BundleCompat.getParcelable(requireArguments(), "event", EventItem::class.java))
    }

    /**
     * Created once per fragment instance, so it outlives view recreation. setupRecyclerView
     * reattaches it to each new RecyclerView.
     */
    private val adapter by lazy {
        createAdapter()
    }

    private val selectionHelper by lazy {
        createSelectionHelper()
    }

    private fun setupFastScroller() {
        binding.fastScroller.attachRecyclerView(binding.recyclerView, 50)
    }

    /**
     * Must run after setupRecyclerView, because it casts the layout manager to GridLayoutManager
     * and requires the detail adapter. Observers owned by the fragment are removed from the three
     * selection streams first, so a repeated call does not stack duplicate handlers.
     */
    private fun observeViewModels() {
        val binding = binding
        val viewModel = selectionViewModel
        val actionModeHelper = selectionHelper
        val recyclerView = binding.recyclerView
        val layoutManager =
            recyclerView.layoutManager as GridLayoutManager
        val spanSizeAdapter = recyclerView.requireDetailAdapter()

        viewModel.getSelectionChanges().removeObservers(this)
        viewModel.getSelectionActive().removeObservers(this)
        viewModel.getTitle().removeObservers(this)

        // A non-silent change is propagated: a header change selects or deselects its whole group,
        // and a media change recomputes its header's flag. The rebind at the end runs for silent
        // changes too.
        observeEvent(viewModel.getSelectionChanges()) { change ->
            val item = change.item
            // The row is located by differId, so the item must be a Diffable, or the cast throws
            // ClassCastException.
            val position = spanSizeAdapter.getPositionForId((item as Diffable).differId)
            if (!change.silent) {
                val selectionItemCount = spanSizeAdapter.itemCount
                val appSelection = viewModel.getSelectedItemsState().value

                // This is the changed item's current membership in the selection. For a header,
                // the same value is applied to every row of its group.
                val isSelection = appSelection?.contains(item) ?: false
                when (item) {
                    is EventHeaderItem -> {
                        // header select all or none
                        val items = buildSet {
                            // Example: a header at 3, media at 4 to 6 and the next header at 7
                            // give the set {4, 6} plus 5. Without a following header, the scan
                            // runs to the end of the list.
                            for (index in position + 1 until selectionItemCount) {
                                val adapterItem = spanSizeAdapter.getItemAt(index)
                                val isHeader = adapterItem is EventHeaderItem
                                if (isHeader) {
                                    // break on next header
                                    break
                                }
                                add(adapterItem)
                            }
                        }
                        viewModel.setItemsSelected(items, isSelection, true)
                        viewModel.updateTitle()
                    }

                    is Media -> {
                        // Walks back from the media's row to its header. If no header lies above
                        // it, index reaches -1 and no header is updated.
                        var index = position - 1
                        while (index >= 0) {
                            val adapterItem = spanSizeAdapter.getItemAt(index)
                            val isHeader = adapterItem is EventHeaderItem
                            if (isHeader) {
                                // Moves to the first row after the header. Example: header at 2,
                                // changed media at 5: index goes 4, 3, 2, then scanning restarts
                                // at 3 and stops at the next header or the list end.
                                index++
                                // the header is selected only if no media of its group is unselected
                                val isAllSelected = run {
                                    while (index <= selectionItemCount - 1) {
                                        val innerAdapterItem = spanSizeAdapter.getItemAt(index)

                                        // break on next header
                                        if (innerAdapterItem is EventHeaderItem) {
                                            return@run true
                                        }

                                        // The first media row that isSelectable reports, with no
                                        // exclusions, decides the result as false, and the header
                                        // is then set unselected.
                                        if (innerAdapterItem is Media && innerAdapterItem.isSelectable(viewModel, emptyList())) {
                                            return@run false
                                        }
                                        index++
                                    }
                                    true
                                }
                                // adapterItem is the header that was found.
                                viewModel.setItemSelected(adapterItem, isAllSelected, true)
                                viewModel.updateTitle()
                                break
                            }

                            --index
                        }
                    }

                    else -> Log.w("Selection", "onSelectionChanged - item type NOT FOUND: item[$item]")
                }

                if (!viewModel.hasSelection() && actionModeHelper != null) {
                    viewModel.clearSelection()
                }
            }

            // Passes a payload, so RecyclerView hands it to the bind call and the adapter can take
            // its partial-bind path instead of a full rebind.
            spanSizeAdapter.notifyItemRangeChanged(position, change.range, 10)
            actionModeHelper.onSelectionChanged(viewModel)
        }

        // Only the visible rows are refreshed, because their selection UI depends on the active
        // flag. Rows off screen bind fresh when scrolled in. Example: first 4 and last 15 give a
        // count of 12.
        observe(viewModel.getSelectionActive()) {
            actionModeHelper.setActive(it)

            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            spanSizeAdapter.notifyItemRangeChanged(first, last - first + 1, 10)
        }

        observe(viewModel.getTitle()) { title ->
            actionModeHelper.setTitle(title)
        }

        observe(mediaListViewModel.listItems) { mediaList ->
            submitMedia(mediaList)
        }

        // The lightbox gets the media list from items, while the grid is fed from listItems.
        observe(mediaListViewModel.items) { selectedMedia ->
            eventViewModel.setMediaItems(selectedMedia)
        }

        observe(eventViewModel.state) {
            binding.onHeaderUpdated(it)
        }

        // Each navigation signal from the lightbox resets the tracked screen type.
        observeSignal(eventViewModel.navigationEvents) {
            trackDetailView()
        }
    }

    /**
     * Refreshes the analytics page name after each list, since pageViewName is derived from the
     * lightbox view model.
     */
    private fun submitMedia(mediaList: List<Diffable>) {
        adapter.submitList(mediaList)
        sharedViewModel.updateStateType(pageViewName(eventViewModel))
    }

    private fun trackDetailView() {
        sharedViewModel.updateStateType("Detail View")
    }

    @Inject
    lateinit var requestBuilder: RequestBuilder<Drawable>

    private fun FragmentLocalEventDetailBinding.onHeaderUpdated(
        it: LightboxState
    ) {
        recyclerView.bindLightboxState(it)
    }

    /**
     * Grid spacing applies to media grid items. The view cache size comes from an integer
     * resource. The layout manager asks the adapter's spanSizeHelper for span sizes, and
     * setupAdapter then registers the row types.
     */
    private fun setupRecyclerView(): RecyclerView {
        return binding.recyclerView.apply {
            val spaceInPixel = dimenPixelSize(R.dimen.space_between_grid_items)
            val decoration = SpacingItemDecoration(spaceInPixel, ResIdsGroupFour.mediaGridItem)
            addItemDecoration(decoration)

            val halfScreenCount = integerRes(R.integer.half_window_grid_window_size)
            setItemViewCacheSize(halfScreenCount)

            adapter = this@LocalEventDetailFragment.adapter
            layoutManager = GridLayouts.create(context) {
                this@LocalEventDetailFragment.adapter.spanSizeHelper
            }
            setupAdapter()
        }
    }

    /**
     * Rows that are not Media, such as headers, are dropped. A null list becomes an empty set,
     * which showSelectionDialog ignores.
     */
    private fun selectAllMedia() {
        val value = mediaListViewModel.items.value
        val itemsSet = value?.asSequence()?.mapNotNull { it as? Media }?.toSet()
        selectMedia(itemsSet ?: emptySet())
    }

    private fun selectMedia(
        mediaList: Set<Media>
    ) {
        runWhenReady {
            showSelectionDialog(mediaList)
        }
    }

    private fun showSelectionDialog(
        mediaList: Set<Media>
    ) {
        // With an empty set, nothing is selected and no dialog opens.
        if (mediaList.isNotEmpty()) {
            // The selection is written to the activity-scoped view model before the dialog for
            // this event's title and date range is created.
            selectionViewModel.setItemsSelected(mediaList, true, true)
            val fragment = LocalUploadFragment.newInstance(
                event.title,
                event.startDate,
                event.endDate,
                fromEvent = true
            )

            fragment.showDialog(childFragmentManager)
        }
    }

    private fun onMediaClick(
        media: Media
    ) {
        val viewModel = eventViewModel
        // The lightbox receives the full media list, the clicked item and the action ids it may
        // offer. An unloaded list is passed as empty.
        viewModel.showMedia(mediaListViewModel.items.value.orEmpty(), media, mediaActionMenuItems)
        sharedViewModel.updateStateType("Photo Detail View")
    }

    private fun createSelectionHelper(): SelectionActionModeController {
        return SelectionActionModeController(
            fragment = this,
            selectionViewModel = selectionViewModel,
            menuRes = R.menu.menu_selection,
            onActionItemClicked = { onSelectionMenuItem(it) }
        )
    }

    /**
     * Only action_select_all is handled. The selection is captured at click time, then restarted
     * with that set and the upload dialog is opened. Returning true consumes the click, and false
     * leaves other ids to the controller.
     */
    private fun onSelectionMenuItem(
        it: MenuItem
    ): Boolean {
        return if (it.itemId == R.id.action_select_all) {
            val selectedItems = selectionViewModel.getSelectedItemsState().value ?: emptySet()
            runWhenReady {
                selectionViewModel.startSelection(selection = selectedItems)
                val fragment = LocalUploadFragment.newInstance(
                    event.title,
                    event.startDate,
                    event.endDate,
                    fromEvent = true
                )
                fragment.showDialog(childFragmentManager)
            }
            true
        } else {
            false
        }
    }

    private fun createHeaderBinder() = SettingsStore(requireContext())

    private fun createAdapter() = SpanSizeAdapter(
        targetDimension = requireContext().createTargetDimension()
    )

    /**
     * The registered types are header rows, media rows, the select-all row and then the
     * placeholder types.
     */
    private fun setupAdapter() {
        with(adapter) {
            bindHeaderViewHolder()

            bindMediaItems(
                selectionViewModel,
                adapter,
                requestBuilder,
                headerBinder.useRatingBar,
                ::onMediaClick
            )

            bindSelectAllViewHolder()
            registerDefaultTypes()
        }
    }

    /**
     * Media rows are keyed by their id's hash, and headers by their title's hash, or 0 when it is
     * null. Other items that are not MediaItem get NO_ID, and the rest use their own hashCode. The
     * Media check runs first.
     */
    private fun Diffable.nullableItemId(): Long {
        return when (this) {
            is Media -> id.hashCode().toLong()
            is EventHeaderItem -> (title?.hashCode() ?: 0).toLong()
            !is MediaItem -> RecyclerView.NO_ID
            else -> hashCode().toLong()
        }
    }

    /**
     * Stable ids come from the header id's hash. A payload bind refreshes only the selection
     * state, while a full bind redraws the header.
     */
    private fun SpanSizeAdapter.bindHeaderViewHolder() {
        register<EventHeaderItem>(
            R.layout.item_event_header,
            itemId = { it.id.hashCode().toLong() },
            bindPayload = { bindEventHeaderSelection(selectionViewModel) }
        ) {
            bindEventHeader(selectionViewModel)
        }
    }

    private fun SpanSizeAdapter.bindSelectAllViewHolder() {
        register<MediaItem>(R.layout.item_select_all) {
            bindSelectAllItem()
        }
    }

    /**
     * The select-all row is hidden while a selection is active. Tapping it selects every loaded
     * media item.
     */
    private fun DefaultViewHolderContext<MediaItem>.bindSelectAllItem() {
        val itemView = viewHolder.itemView
        itemView.visibility = if (selectionViewModel.isSelectionActive()) View.GONE else View.VISIBLE
        findView<View>(R.id.action_select_all).setOnClickListener {
            selectAllMedia()
        }
    }

    /**
     * Returning false for unknown ids lets other menu providers handle them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_select_none -> {
                selectionViewModel.startSelection(resources.getString(R.string.selection_title))
                true
            }

            R.id.action_select_all -> {
                selectAllMedia()
                true
            }

            else -> {
                Log.w("LocalEventDetailFragment", "Unknown menu item: $menuItem")
                false
            }
        }
    }

    override fun onMediaAction(
        action: PhotoEditEvent
    ) = when (action) {
        is PhotoEditEvent.PhotoFilenameChanged -> {
        }

        is PhotoEditEvent.UserCommentInputChanged -> {
        }
    }

    /**
     * A select-all request from the lightbox selects just the displayed media and opens the upload
     * dialog. Other ids go to the base class.
     */
    override fun onMediaActionSelected(
        menuId: Int,
        media: Media
    ) {
        when (menuId) {
            R.id.action_select_all -> {
                selectMedia(setOf(media))
            }

            else -> super.onMediaActionSelected(menuId, media)
        }
    }

    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        menuInflater.inflate(R.menu.menu_local_event_detail, menu)
    }

    /**
     * The page name follows the lightbox view model's state, and the section label is fixed.
     */
    override fun getScreenState() = ScreenState(
        pageViewName(eventViewModel),
        "Events Local")

    /**
     * The grid is set up before the observers, which need its layout manager and adapter. The load
     * is requested last, so that the first list arrives at an attached adapter. Because the menu
     * provider is tied to viewLifecycleOwner at RESUMED, the menu shows only while resumed and is
     * removed with the view.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        setupRecyclerView()
        setupFastScroller()
        observeViewModels()
        requestEventLoad()
        requireActivity().addMenuProvider(this@LocalEventDetailFragment, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun requestEventLoad() {
        // Runs in the view's lifecycle scope, so a load still running is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            mediaListViewModel.handleEvent(event)
        }
    }

    companion object {
        /**
         * This is the only lightbox action offered, and it is handled in onMediaActionSelected.
         */
        private val mediaActionMenuItems = listOf(
            R.id.action_select_all
        )
    }
}
