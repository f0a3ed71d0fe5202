/*
 * Base fragment for a media grid picker. Subclasses supply the view model, the refresh logic and
 * the action-menu handlers. This class sets up the RecyclerView, fast scroller, select-all button,
 * observers and swipe refresh in onViewCreated, then calls onViewReady. Item, loading, refreshing
 * and error LiveData from the view model drive the visible layouts. Selection events keep each
 * date header's selected state in step with the items below it, and every change goes to a
 * SelectionActionModeController, which also gets the menu callbacks and the title. The layout
 * manager and adapter must be set before observeViewModel reads them.
 */
package app.media.viewmodel

import account.model.BaseImage
import account.model.HasDifferId as Diffable
import app.auth.errors.AppError as OnlineError
import app.auth.errors.bindErrorCard
import app.auth.errors.showError
import app.date.formatRelativeDateWithDefaults
import app.dateheader.HeaderItem
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import app.media.observe
import app.media.observeEvent as observeEventFragment
import app.res.BaseFragment
import app.res.DimenIds
import res.IntegerIds
import res.LayoutIds
import res.MenuIds
import app.res.StringIds
import app.res.ViewIds
import app.resources2.getDimensionPixelSize as getDimensionPixelSize3
import app.resources2.getInteger as getInteger3
import app.settings2.SettingsStore
import databinding.FragmentMediaPickerBinding
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.RequestBuilder
import viewbinding.viewBinding
import selection.SelectionActionModeController
import selection.TitleChangeHandler
import selection.isSelectable
import selection.requireDetailAdapter

abstract class GeneralPickerFragment : BaseFragment(LayoutIds.FRAGMENT_MEDIA_PICKER) {

    abstract fun getViewModel(): MediaListViewModel
    @get:JvmName("pickerViewModel")
    protected val viewModel: MediaListViewModel get() = getViewModel()
    lateinit var requestBuilder: RequestBuilder<Drawable>
    open val binding: FragmentMediaPickerBinding by viewBinding(FragmentMediaPickerBinding::bind)
    /**
     * The lazy fields below call requireContext() or reference the fragment, so they must first be
     * touched once the fragment is attached.
     */
    private val mediaRepository: SettingsStore by lazy { createMediaRepository() }
    protected val adapter: SpanSizeAdapter by lazy { createAdapter() }
    private val selectionManager by lazy { createSelectionManager() }
    private fun createMediaRepository() = SettingsStore(requireContext())
    private fun createAdapter() = SpanSizeAdapter(targetDimension = requireContext().createTargetDimension())
    /**
     * First created inside observeViewModel. It uses the view model as its selection source and
     * routes action-mode destruction and menu clicks to the abstract onFinish and
     * onActionItemSelected.
     */
    private fun createSelectionManager() = SelectionActionModeController(
        fragment = this,
        selectionViewModel = viewModel,
        menuRes = MenuIds.MEDIA_PICKER_MENU,
        onActionModeDestroyed = ::onFinish,
        onActionItemClicked = ::onActionItemSelected
    )

    companion object {}

    /**
     * Silent only hides the error card. Any other error is appended to the stored
     * generalPickerError text between ErrorStart< and >ErrorEnd| markers, then bound to the card,
     * whose retry action calls refresh().
     */
    private fun onError(error: OnlineError) {
        if (error == OnlineError.Silent) {
            binding.errorLayout.hide()
        } else {
            mediaRepository.generalPickerError = "${mediaRepository.generalPickerError}ErrorStart< $error >ErrorEnd|"
            binding.errorLayout.bindErrorCard(error) { refresh() }
        }
    }

    abstract fun refresh()

    /**
     * An empty list shows the empty layout and hides the grid, and a non-empty list does the
     * reverse. The count label is read from the view model's current items, not from the items
     * argument, and counts only BaseImage entries. For example, 2 headers and 5 images give ": 5",
     * and no value yet gives 0.
     */
    private fun showItems(items: List<Diffable>) {
        adapter.submitList(items)
        val isEmpty = items.isEmpty()
        binding.emptyLayout.isVisible = isEmpty
        binding.recyclerView.isVisible = !isEmpty
        if (mediaRepository.featureFlagShowSelectAllButtonInFileDirectories) {
            binding.actionButton.text =
                "${resources.getString(StringIds.SELECTED_COUNT_LABEL)} : ${viewModel.getItems().value?.filterIsInstance<BaseImage>()?.size ?: 0}"
        }
    }

    private fun onItemsChanged(items: List<Diffable>) {
        showItems(items)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        setLoadingVisible(isLoading)
    }

    private fun onRefreshingChanged(isRefreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = isRefreshing
    }

    /**
     * Handles the one-shot error event, as opposed to the error state handled by onError, using
     * this fragment's name as the error key.
     */
    private fun onErrorChanged(error: OnlineError) {
        showError(error, applicationPreferences = mediaRepository, errorKey = "GeneralPickerFragment")
    }

    /**
     * Bubble text for adapter position pos. Images use their creation timestamp and headers use
     * their date. Any other item type throws, so while the scroller is attached the grid may hold
     * only these two types.
     */
    private fun fastScrollerLabel(view: View, pos: Int): String {
        val item = adapter.getItemAt(pos)
        return when (item) {
            is BaseImage -> {
                item.metadata.tsCreated.formatRelativeDateWithDefaults(view.context)
            }
            is HeaderItem -> {
                item.date.formatRelativeDateWithDefaults(view.context)
            }
            else -> throw IllegalStateException("No fast scroller support for ${item::class.java.simpleName}")
        }
    }

    private fun setupFastScroller(view: View) {
        binding.fastScroller.attachRecyclerView(
            recyclerView = binding.recyclerView,
            minSize = 50,
            bubbleTextProvider = { pos -> fastScrollerLabel(view, pos) })
    }

    private fun setLoadingVisible(isLoading: Boolean) {
        binding.loadingView.isVisible = isLoading
    }

    /**
     * View Model
     * Observe the viewmodels live data
     * Observe the tracker selectionChanges Livedata
     */
    private fun observeViewModel() {
        observe(viewModel.getItems(), ::onItemsChanged)
        observe(viewModel.getLoading(), ::onLoadingChanged)
        // refreshing drives the swipe refresh spinner.
        observe(viewModel.getRefreshing(), ::onRefreshingChanged)
        observe(viewModel.getErrorState(), ::onError)
        observeEventFragment(viewModel.getErrorEvent(), ::onErrorChanged)
        // The GridLayoutManager cast requires setupRecyclerView to have assigned a grid layout
        // manager first, otherwise it throws.
        val tracker = viewModel
        val controller = selectionManager
        val recycler = binding.recyclerView
        val layoutManager = recycler.layoutManager as GridLayoutManager
        val adapter = recycler.requireDetailAdapter()

        observe(tracker.getSelectionChanges()) {}
        observe(tracker.getSelectionActive()) {}
        observe(tracker.getTitle()) {}

        observeEventFragment(tracker.getSelectionChanges()) { event ->
            val pos = adapter.getPositionForId((event.item as Diffable).differId)

            // Silent changes only refresh the UI
            if (!event.silent) {
                val item = event.item
                val filter = emptyList<kotlin.reflect.KClass<*>>()
                val itemCount = adapter.itemCount
                val isSel = tracker.getSelectedItemsState().value?.contains(item) == true

                when (item) {
                    is HeaderItem -> {
                        // Apply the header's state to every item up to the next header
                        val targets = mutableSetOf<Diffable>()
                        // Example: with [H0, A, B, H1, C], selecting H0 at position 0 collects A
                        // and B and stops at H1. These items get the header's state with silent =
                        // true, so their own events only refresh the UI and do not run this branch
                        // again.
                        for (i in pos + 1 until itemCount) {
                            when (val it = adapter.getItemAt(i)) {
                                is HeaderItem -> break
                                else -> targets += it
                            }
                        }
                        tracker.setItemsSelected(targets, isSel, silent = true)
                        tracker.updateTitle()
                    }

                    is BaseImage -> {
                        // Mark the item's header selected only if no item of its section is still selectable
                        for (i in pos - 1 downTo 0) {
                            val h = adapter.getItemAt(i)
                            // Walks back to the nearest header above the image, then scans that
                            // header's section forward. Example: with [H0, A, B, H1], if
                            // isSelectable is false for both A and B, H0 is marked selected. The
                            // outer loop stops at the first header found, and an image with no
                            // header above changes nothing.
                            if (h is HeaderItem) {
                                var allSelected = true
                                for (j in i + 1 until itemCount) {
                                    val it = adapter.getItemAt(j)
                                    if (it is HeaderItem) break
                                    if (it.isSelectable(tracker, filter)) {
                                        allSelected = false
                                        break
                                    }
                                }
                                // silent = true keeps the header update from triggering the
                                // section-wide update in the HeaderItem branch.
                                tracker.setItemSelected(h, allSelected, silent = true)
                                tracker.updateTitle()
                                break
                            }
                        }
                    }

                    else -> Log.w("Selection", "onSelectionChanged - item type NOT FOUND: item[$item]")
                }

                // Leaving selection mode when nothing is selected is turned off here
                if (!tracker.hasSelection() && false) {
                    tracker.clearSelection()
                }
            }

            // Always update UI
            adapter.notifyItemRangeChanged(pos, event.range, 10)
            controller.onSelectionChanged(tracker)

        }


        // Refresh the visible items when selection mode is toggled
        observe(tracker.getSelectionActive()) { active ->
            controller.setActive(active)
            // Only on-screen rows are rebound. Example: first visible 12 and last visible 29 give
            // 18 items starting at 12.
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val visibleItemCount = layoutManager.findLastVisibleItemPosition() - firstVisibleItem + 1
            adapter.notifyItemRangeChanged(
                firstVisibleItem,
                visibleItemCount,
                10
            )
        }

        // Title updates are forwarded to the action-mode controller.
        observe(tracker.getTitle(), TitleChangeHandler(controller))
    }

    /**
     * The spacing decoration applies only to the grid item view type. Span sizes come from the
     * adapter's spanSizeHelper, supplied through a lambda.
     */
    private fun setupRecyclerView() = binding.recyclerView.apply {
        val spacing = getDimensionPixelSize3(DimenIds.GRID_SPACING)
        addItemDecoration(SpacingItemDecoration(spacing, LayoutIds.GRID_ITEM_VIEW_TYPE))
        setItemViewCacheSize(getInteger3(IntegerIds.ITEM_VIEW_CACHE_SIZE))
        adapter = this@GeneralPickerFragment.adapter
        val factory = GridLayouts.create(context) { this@GeneralPickerFragment.adapter.spanSizeHelper }
        layoutManager = factory
    }

    /**
     * Selects every current item, headers included, one at a time. Does nothing while no item list
     * has been posted.
     */
    private fun selectAllItems() {
        viewModel.getItems().value?.forEach {
            viewModel.select(it, true)
        }
    }

    private fun setupSelectAllButton(view: View) {
        val button = view.findViewById<Button>(ViewIds.SELECT_ALL_BUTTON)
        // The button is shown only when the same flag that adds the count label in showItems is
        // set.
        button.isVisible = mediaRepository.featureFlagShowSelectAllButtonInFileDirectories
        button.setOnClickListener {
            selectAllItems()
        }
    }

    private fun onRefreshRequested() {
        refresh()
    }

    private fun setupSwipeRefresh() {
        val swipe = binding.swipeRefresh
        swipe.setOnRefreshListener { onRefreshRequested() }
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen's state to the shared view model on every resume.
        sharedViewModel.updateStateIfChanged(getScreenState())
    }
    /**
     * Order matters: the recycler must have its adapter and layout manager before the fast
     * scroller attaches and before observeViewModel casts the layout manager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupFastScroller(view)
        setupSelectAllButton(view)
        observeViewModel()
        setupSwipeRefresh()
        onViewReady()
    }

    /**
     * Called last in onViewCreated, after all observers are registered.
     */
    abstract fun onViewReady()

    abstract fun onActionItemSelected(item: MenuItem): Boolean
    abstract fun onFinish()

}
