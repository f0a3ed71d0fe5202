/*
 * Shared base for album overview screens: once the view exists it sets up a grid RecyclerView, the
 * fast scroller, the view model observers and pull-to-refresh, then loads albums and registers its
 * options menu. After that, view model LiveData drives everything on screen: the loading view, the
 * refresh spinner, the error card, scroll resets and which menu items are visible. Subclasses
 * supply the view model, the rendering of items and the menu actions. buildSections turns the
 * current items into at most ten fast-scroller hints, grouped by year or by first letter depending
 * on the sort mode.
 */
package app.ui.profile

import account.model.Album
import albums.overview.AlbumOverviewViewModel as AbstractOverviewViewModel
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.ScreenStateProvider
import app.auth.errors.AppError as OnlineError
import app.auth.errors.bindErrorCard
import app.auth.errors.showError
import viewbinding.viewBinding
import app.event.Event
import app.lightbox.LightBoxViewModel
import app.loading.LoadingStateListener
import app.media.yearCreated
import app.media.firstLetter
import app.media.observe
import app.media.observeEvent
import app.media.recyclerWidth
import app.media.resetScroll
import app.media.setMenuItemVisible
import app.recycler.DefaultAdapter
import app.res.BaseFragment
import app.res.DimenIds
import app.res.ResIdsGroupFive
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.resources2.getDimensionPixelSize
import app.scroller.AscendingPositionComparator
import app.scroller.DescendingItemCountComparator
import app.scroller.ScrollerHint
import app.settings2.SettingsStore
import app.sort.SortMode
import app.ui.binding.FragmentContainerOverviewBinding
import app.ui.grid.SpacingItemDecoration
import app.view.getWindowSize

/**
 * Abstraktes Fragment für Album-Übersichten.
 * Enthält alle gemeinsamen UI-Komponenten: RecyclerView, FastScroller, SwipeRefresh, ErrorCard.
 * @param menuRes Menü-Ressource für das Optionsmenü
 */
abstract class AbstractOverviewFragment(
    private val menuRes: Int = ResIdsGroupFive.overviewMenu
) : BaseFragment(ResIdsGroupFour.overviewLayout),
    ScreenStateProvider,
    MenuProvider,
    DialogInterface.OnCancelListener,
    LoadingStateListener {

    /**
     * Supplied by the subclass; every observer in observeViewModel and the refresh, retry and menu
     * paths read from it.
     */
    abstract val viewModel: AbstractOverviewViewModel

    open val binding by viewBinding(FragmentContainerOverviewBinding::bind)
    /**
     * Created on first use with requireContext(), so that first access must happen while the
     * fragment is attached; onShowErrorAction is its only reader here.
     */
    val helper by lazy { SettingsStore(requireContext()) }

    /**
     * The view type that createSpanSizeLookup gives a single span; every other view type fills a
     * whole row.
     */
    abstract val gridItemViewType: Int

    abstract fun onShareSelected(): Boolean
    abstract fun onEditSelected(): Boolean
    abstract fun onDeleteSelected(): Boolean

    /**
     * Null until onCreateMenu runs; changeOptionsMenuState passes whatever is stored here to
     * setMenuItemVisible.
     */
    private var menu: Menu? = null
    /**
     * Set through setFilterFragment; getScreenName reports "Filter" only while this dialog is
     * visible.
     */
    private var filterFragment: DialogFragment? = null

    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity; the NONE
     * mode skips locking, so it must only be read from one thread.
     */
    private val sharedViewModel2: LightBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[LightBoxViewModel::class]
    }

    abstract fun onItemsChanged(items: List<Any>)
    abstract fun configureAdapter(adapter: DefaultAdapter<Any>, spanWidth: Int, spanCount: Int)

    /**
     * The lazy delegate belongs to the fragment instance, so the width-based count is computed on
     * first use in setupRecyclerView and then kept, even when the view is recreated.
     */
    private val spanCount: Int by lazy {
        recyclerWidth(binding.recyclerView)
    }

    /**
     * Example with spanCount 4: a grid item takes 1 of the 4 columns, so four sit side by side,
     * while any other row takes all 4.
     */
    private fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    // Grid items take a single span; every other view type (header, empty,
                    // footer) fills a whole row of spanCount spans.
                    gridItemViewType -> 1
                    else -> spanCount
                }
            }
        }
    }

    /**
     * When a dialog that uses this listener is cancelled, the shared state is set back to
     * "Overview".
     */
    override fun onCancel(dialog: DialogInterface?) {
        sharedViewModel.updateStateType("Overview")
    }

    /**
     * The adapter and layout manager are attached before the observers, so the first item list has
     * somewhere to go; the menu provider is tied to the view lifecycle and to RESUMED, so it is
     * removed together with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupFastScroller()
        observeViewModel()
        setupRefreshListener()
        resetOverview()
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    // --------------------------
    // SwipeRefresh
    // --------------------------

    open fun setupRefreshListener() {
        // Only starts the refresh; the spinner is switched off later, when the refreshing LiveData
        // reaches onRefreshingChanged.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.refreshOverview()
        }
    }

    private fun setupFastScroller() {
        binding.fastScroller.attachRecyclerView(
            binding.recyclerView,
            15
        )
    }

    protected fun getScreenName(): String {
        // Checks run in order: a visible filter dialog wins even when projects is empty, and
        // "Overview" is the fallback.
        return when {
            filterFragment?.isVisible == true -> "Filter"
            viewModel.projects.isEmpty() -> "Teaser"
            else -> "Overview"
        }
    }

    private fun observeViewModel() {
        with(binding) {
            // The first five observers track current state; the three observeEvent calls react to
            // values wrapped in Event.
            observe(viewModel.overviewItems) { items -> onItemsChanged(items) }
            observe(viewModel.loading) { isLoading -> onLoadingChanged(isLoading) }
            observe(viewModel.refreshing) { isRefreshing -> onRefreshingChanged(isRefreshing) }
            observe(viewModel.onlineError) { error -> onErrorChanged(error) }
            observe(viewModel.needRefresh) { refresh -> onNeedRefreshChanged(refresh) }
            observeEvent(viewModel.optionsMenuStateLive) { state -> changeOptionsMenuState(state) }
            observeEvent(viewModel.errorEvent) { error -> onShowErrorAction(error) }
            // Each refresh event scrolls the grid back to its start.
            observeEvent(viewModel.refreshEvents) { _ ->
                recyclerView.resetScroll()
            }
        }
    }

    private fun onErrorChanged(error: OnlineError) {
        // The retry action on the error card triggers a full overview refresh.
        binding.errorLayout.bindErrorCard(error) { viewModel.refreshOverview() }
    }

    private fun onNeedRefreshChanged(refresh: Boolean) {
        if (refresh) {
            // After refreshing, the flag is posted back to false so that a later delivery of the
            // same true value does not start another refresh.
            viewModel.refreshOverview()
            viewModel.postNeedRefresh(false)
        }
    }

    private fun onRefreshingChanged(isRefreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = isRefreshing
    }

    private fun onShowErrorAction(error: OnlineError) {
        showError(error, applicationPreferences = helper, errorKey = TAG)
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        // This is the width of the whole window, not of the RecyclerView, and it is what
        // configureAdapter receives as spanWidth.
        val screenWidth = recyclerView.getWindowSize().x

        recyclerView.adapter = adapter
        // The same spanCount must drive both the manager and the span lookup, or full-width rows
        // would not fill a row.
        val gridLayoutManager = GridLayoutManager(recyclerView.context, spanCount)
        gridLayoutManager.spanSizeLookup = createSpanSizeLookup()
        recyclerView.layoutManager = gridLayoutManager

        val spacing = recyclerView.getDimensionPixelSize(DimenIds.gridSpacing)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(spacing, ResIdsGroupFour.gridItem)
        )
        recyclerView.setHasFixedSize(true)
        configureAdapter(adapter, screenWidth, spanCount)
    }

    /**
     * Adapter mit stabilen IDs.
     */
    protected val adapter: DefaultAdapter<Any> by lazy {
        // Because the adapter uses stable IDs, it needs item IDs that do not change between
        // updates. It is created lazily and shared by the RecyclerView, the span lookup and
        // configureAdapter.
        DefaultAdapter<Any>().apply {
            setHasStableIds(true)
        }
    }

    /**
     * Example for a year sort with 10 items, 2023 at 0–3 and 2022 at 4–9: the positions are
     * (2023,0) and (2022,4). Folding in reverse from a remaining count of 10 gives 2022 with 6
     * items at 0.4, then 2023 with 4 items at 0.0. The hints are then ranked by size, the ten
     * largest kept and put back in position order.
     */
    protected fun buildSections(items: List<Any>): List<ScrollerHint> {
        val sortMode = viewModel.sorting
        return when (sortMode) {
            SortMode.LAST_CREATED, SortMode.NEWEST -> {
                // Nach Jahr gruppieren
                val totalItems = items.size
                // Starting from an empty label means the first album that has a year always opens
                // a section.
                var currentYear = ""
                var position = 0
                val positions: List<Pair<String, Int>> = items
                    .mapNotNull { item ->
                        val idx = position++
                        val year: String? = (item as? Album)?.yearCreated()
                        // Items that are not albums, or have no year, add no label but still
                        // advance the index and count toward totalItems. A year that returns after
                        // another one opens a new section.
                        if (year != null && year != currentYear) {
                            currentYear = year
                            (year to idx)
                        } else {
                            null
                        }
                    }

                positions
                    .reversed()
                    .fold(mutableListOf<ScrollerHint>() to totalItems) { (list, remaining), (label, start) ->
                        list.add(
                            ScrollerHint(
                                text = label,
                                relativePosition = start.toFloat() / totalItems,
                                itemCount = remaining - start
                            )
                        )
                        // This section's start becomes the exclusive end used to count the section
                        // before it.
                        list to start
                    }
                    .first
                    .sortedWith(DescendingItemCountComparator())
                    .take(10) // nur die größten Jahres-Labels anzeigen
                    .sortedWith(AscendingPositionComparator())
            }

            // Same grouping as for years, keyed by firstLetter(). An empty item list gives no
            // positions, so the fold returns an empty list and no division takes place.
            SortMode.A_TO_Z, SortMode.Z_TO_A -> {
                // Nach Anfangsbuchstabe gruppieren
                val totalItems = items.size
                var currentFirst = ""
                var i = 0
                val positions: List<Pair<String, Int>> = items
                    .mapNotNull { item ->
                        val index = i++
                        val first: String? = (item as? Album)?.firstLetter()
                        if (first != null && first != currentFirst) {
                            currentFirst = first
                            first to index
                        } else {
                            null
                        }
                    }

                positions
                    .reversed()
                    .fold(mutableListOf<ScrollerHint>() to totalItems) { (list, remaining), (label, start) ->
                        list.add(
                            ScrollerHint(
                                text = label,
                                relativePosition = start.toFloat() / totalItems,
                                itemCount = remaining - start
                            )
                        )
                        list to start
                    }
                    .first
                    .sortedWith(DescendingItemCountComparator())
                    .take(10) // nur die größten Buchstaben anzeigen
                    .sortedWith(AscendingPositionComparator())
            }

            else -> emptyList()
        }
    }

    /**
     * Reloads the albums and marks playback as ended on the activity-wide lightbox model.
     */
    private fun resetOverview() {
        viewModel.refreshAlbums()
        sharedViewModel2.markPlaybackEnded()
    }

    /**
     * Shows or hides the loading view.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        binding.loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    protected fun setFilterFragment(fragment: DialogFragment?) {
        filterFragment = fragment
    }

    /**
     * Setzt die Sichtbarkeit der Menüpunkte.
     */
    private fun changeOptionsMenuState(state: AbstractOverviewViewModel.OverviewOptionsMenuState) {
        // Pairing as coded: edit follows showFilter, share follows showCreate, delete follows
        // showSelection.
        setMenuItemVisible(menu, ResIdsGroupTwo.editAction, state.showFilter)
        setMenuItemVisible(menu, ResIdsGroupTwo.shareAction, state.showCreate)
        setMenuItemVisible(menu, ResIdsGroupTwo.deleteAction, state.showSelection)
    }

    /**
     * Liefert den aktuellen Menü-Zustand oder den Standard-Zustand.
     */
    private fun LiveData<Event<AbstractOverviewViewModel.OverviewOptionsMenuState>>.getOptionsMenuState(): AbstractOverviewViewModel.OverviewOptionsMenuState {
        // peekContent reads the event without consuming it, so the observeEvent handler can still
        // receive it; if nothing has been posted yet, a default state is used.
        return value?.peekContent ?: AbstractOverviewViewModel.OverviewOptionsMenuState()
    }

    /**
     * Menü einfügen.
     */
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        // Stored before inflating so that later state events can reach these items.
        this.menu = menu
        menuInflater.inflate(menuRes, menu)
        // Apply initial visibility state
        changeOptionsMenuState(viewModel.optionsMenuStateLive.getOptionsMenuState())
    }


    /**
     * Behandelt Klicks im Optionsmenü.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Handle item selection
        return when (menuItem.itemId) {
            ResIdsGroupTwo.editAction -> {
                onEditSelected()
            }

            ResIdsGroupTwo.shareAction -> {
                onShareSelected()
            }

            ResIdsGroupTwo.deleteAction -> {
                onDeleteSelected()
            }

            else -> {
                // Unknown ids are logged and return false, marking the item as not handled here.
                Log.w(TAG, "Unknown menuItem: $menuItem")
                return false
            }
        }
    }

    companion object {
        private const val TAG = "AbstractOverviewFragment"
    }
}
