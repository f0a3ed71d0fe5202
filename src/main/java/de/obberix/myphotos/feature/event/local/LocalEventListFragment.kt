/*
 * Shows a list of local events in a RecyclerView, with an optional pair of tabs that switch
 * between filtered and all events. onViewCreated sets up the tabs from a settings flag and
 * registers one view-type binder per item class on a single shared adapter. It then starts or
 * resets loading and subscribes to the view model. Each LocalEventsState that reaches
 * onStateChanged submits its items to the adapter and toggles the tab bar, list, empty layout and
 * clustering indicator. Loading and permission handling live in the view model, which is shared
 * through a navigation back stack entry; the fragment reaches it as a Gate through a lifecycle
 * observer.
 */
package de.obberix.myphotos.feature.event.local

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ScreenState
import app.analytics.ScreenStateProvider
import app.auth.errors.AppError
import app.auth.errors.bindErrorCard
import app.date.formatDateRange
import app.event2.EventItem
import app.event2.SharedInstanceHolder
import app.event2.SharedInstanceHolderB
import app.media.ImageLoader
import app.media.LiveDataObserver
import app.media.launchInViewLifecycle
import app.media.sample
import placeholder.PlaceholderItem
import placeholder.registerDebugBinder
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import app.res.BaseFragment
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupSeven
import app.res.ResIdsGroupTwo
import app.res.StringIds
import de.obberix.myphotos.databinding.FragmentLocalEventListBinding
import viewbinding.viewBinding
import app.settings2.SettingsStore
import permissions.state.Gate
import permissions.state.PermissionLifecycleObserver
import ui.progress.showLoading
import ui.tabs.addTabSelectedCallback
import ui.tabs.addToTabLayout

/**
 * Acts as a ScreenStateProvider, so showLoadedState and showFilteredState can report
 * getScreenState to the shared view model.
 */
class LocalEventListFragment : BaseFragment(ResIdsGroupFour.X), ScreenStateProvider {

    private val binding: FragmentLocalEventListBinding by viewBinding(FragmentLocalEventListBinding::bind)

    /**
     * Scoped to the back stack entry ResIdsGroupTwo.t3, so fragments that use the same entry get
     * the same instance. It lives as long as that entry does, not as long as this fragment.
     * getBackStackEntry throws if that destination is not on the back stack.
     * LazyThreadSafetyMode.NONE assumes access only from the main thread.
     */
    private val viewModel: LocalEventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            findNavController().getBackStackEntry(ResIdsGroupTwo.t3),
            viewModelFactory
        )[LocalEventViewModel::class.java]
    }

    /**
     * Created once per fragment instance, not once per view, so a recreated view registers its
     * binders again into the same maps under the same keys.
     */
    val adapter: DefaultAdapter<Any> by lazy {
        createAdapter()
    }

    /**
     * Uses requireContext, so the first access must come after the fragment is attached.
     */
    private val clusterer: SettingsStore by lazy {
        createClusterer()
    }

    private fun createClusterer(): SettingsStore {
        return SettingsStore(requireContext())
    }

    private var permissionObserver: PermissionLifecycleObserver? = null

    /**
     * Removes any previous observer before adding a new one, so repeated calls from onViewCreated
     * and the error-card retry leave only one PermissionLifecycleObserver on the lifecycle. The
     * view model is passed as its only Gate.
     */
    private fun registerLifecycleObserver() {
        permissionObserver?.let { lifecycle.removeObserver(it) }
        permissionObserver = PermissionLifecycleObserver(
            permissions,
            *arrayOf<Gate>(viewModel)
        ).also { lifecycle.addObserver(it) }
    }

    private fun onStateChanged(state: LocalEventsState) {
        // The progress indicator is updated from updateState for every state, before the
        // state-specific branch runs.
        binding.progressIndicator.showLoading(state.updateState)
        when (state) {
            is LocalEventsState.NoReadPermission -> showFilteredState(state)
            is LocalEventsState.HasPermission -> showLoadedState(state)
            is LocalEventsState.Idle -> showIdleState()
            is LocalEventsState.Initializing -> showEvents(state)
        }
    }

    private fun showEvents(state: LocalEventsState.Initializing) {
        adapter.submitList(state.items)
        binding.tabBar.isVisible = false
        binding.eventsRecyclerView.isVisible = true
        binding.emptyLayout.isVisible = false
        binding.clusteringInProgress.isVisible = false
    }

    /**
     * Tabs are only shown here; hiding them when the flag is off is left to
     * updateTabBarVisibility. Example: with no items, a non-empty allEvents list and isClustering
     * false, the list is hidden and the empty layout shows StringIds.i2. With isClustering true,
     * the empty layout is hidden and the clustering indicator is shown instead.
     */
    private fun showLoadedState(state: LocalEventsState.HasPermission) {
        if (clusterer.featureFlagAllEvents) {
            binding.tabBar.isVisible = true
        }
        adapter.submitList(state.items)
        binding.eventsRecyclerView.isVisible = state.items.isNotEmpty()
        binding.emptyLayout.setText(if (state.allEvents.isEmpty()) StringIds.N3 else StringIds.i2)
        binding.emptyLayout.isVisible = state.items.isEmpty() && !state.isClustering
        binding.clusteringInProgress.isVisible = state.isClustering
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    /**
     * Only hides the tabs and submits items; the list, empty-layout and clustering visibilities
     * keep whatever the previous state set.
     */
    private fun showFilteredState(state: LocalEventsState.NoReadPermission) {
        binding.tabBar.isVisible = false
        adapter.submitList(state.items)
        sharedViewModel.updateStateIfChanged(getScreenState())
    }

    private fun showIdleState() {
        binding.tabBar.isVisible = false
        binding.eventsRecyclerView.isVisible = false
        binding.emptyLayout.isVisible = false
        binding.clusteringInProgress.isVisible = false
    }

    private fun createAdapter(): DefaultAdapter<Any> {
        return DefaultAdapter<Any>()
    }

    /**
     * Binds each EventItem row. It hides view y4, loads the cover image, and sets the title, the
     * formatted date range and a plural size label. A click navigates to ResIdsGroupTwo.O with the
     * item under the key "event".
     */
    private fun registerEventBinder(adapter: DefaultAdapter<Any>) {
        val type = ResIdsGroupFour.w0
        val d = { context: DefaultViewHolderContext<EventItem> ->
            context.viewHolder.itemView.findViewById<View>(ResIdsGroupTwo.y4).isVisible = false
            context.viewHolder.itemView.setOnClickListener { view ->
                Navigation.findNavController(view).navigate(
                    ResIdsGroupTwo.O,
                    bundleOf("event" to context.value)
                )
            }
            ImageLoader.load(context.findView<ImageView>(ResIdsGroupTwo.c2), context.value.coverUri)
            context.findView<TextView>(ResIdsGroupTwo.f2).text = context.value.title
            context.findView<TextView>(ResIdsGroupTwo.e2).text =
                formatDateRange(
                    context.value.startDate,
                    context.value.endDate
                )
            context.findView<TextView>(ResIdsGroupTwo.l6).text =
                resources.getQuantityString(
                    ResIdsGroupSeven.c,
                    context.value.size,
                    context.value.size
                )
            context.findView<TextView>(ResIdsGroupTwo.m6).isVisible = false
        }
        // The remaining four callbacks are no-ops for this view type.
        val e: (View) -> Unit = {}
        val i: (DefaultViewHolderContext<EventItem>) -> Unit = {}
        val v: (DefaultViewHolderContext<EventItem>) -> Unit = {}
        val w: (DefaultViewHolderContext<EventItem>) -> Unit = {}

        // Each item class maps to one view type, and that type keys both the id selector and the
        // holder factory, so the three entries must share the same type value.
        adapter.viewTypeMap[EventItem::class] = type
        // Every event gets the same id, -1, whatever its value.
        adapter.itemIdSelectors[type] = EventItemIdProvider()
        adapter.viewFactories[type] =
            EventBinderFactory(
                d  = d,
                e  = e,
                i  = i,
                v  = v,
                w  = w
            )
    }

    /**
     * Registers the SharedInstanceHolder view type with five no-op callbacks, so its rows get no
     * data bound here.
     */
    private fun registerTrackBinder(adapter: DefaultAdapter<Any>) {
        val type = ResIdsGroupFour.x0
        val d: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit = {}
        val e: (View) -> Unit = {}
        val i: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit = {}
        val v: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit = {}
        val w: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit = {}

        adapter.viewTypeMap[SharedInstanceHolder::class] = type
        adapter.itemIdSelectors[type] = TrackItemIdProvider()
        adapter.viewFactories[type] =
            TrackRowHolderFactory(
                d  = d,
                e  = e,
                i  = i,
                v  = v,
                w  = w
            )
    }

    private fun registerPhotoBinder(adapter: DefaultAdapter<Any>) {
        val type = ResIdsGroupFour.w1
        val d: (DefaultViewHolderContext<PlaceholderItem>) -> Unit = {}
        val e: (View) -> Unit = {}
        val i: (DefaultViewHolderContext<PlaceholderItem>) -> Unit = {}
        val v: (DefaultViewHolderContext<PlaceholderItem>) -> Unit = {}
        val w: (DefaultViewHolderContext<PlaceholderItem>) -> Unit = {}

        adapter.viewTypeMap[PlaceholderItem::class] = type
        // Every PlaceholderItem gets its view type as its id, for example type 7 gives id 7.
        adapter.itemIdSelectors[type] =
            ConstantIdProvider(type = type)
        adapter.viewFactories[type] =
            PhotoRowHolderFactory(
                d  = d,
                e  = e,
                i  = i,
                v  = v,
                w  = w
            )
    }

    private fun registerFooterBinder(adapter: DefaultAdapter<Any>) {
        val type = ResIdsGroupFour.y0
        // The only work done when binding the footer is a click listener on view P that navigates
        // to ResIdsGroupTwo.w3.
        val d = { context: DefaultViewHolderContext<SharedInstanceHolderB> ->
            context.findView<View>(ResIdsGroupTwo.P).setOnClickListener {
                Navigation.findNavController(it).navigate(ResIdsGroupTwo.w3)
            }
        }
        val e: (View) -> Unit = {}
        val i: (DefaultViewHolderContext<SharedInstanceHolderB>) -> Unit = {}
        val v: (DefaultViewHolderContext<SharedInstanceHolderB>) -> Unit = {}
        val w: (DefaultViewHolderContext<SharedInstanceHolderB>) -> Unit = {}

        adapter.viewTypeMap[SharedInstanceHolderB::class] = type
        adapter.itemIdSelectors[type] = FooterItemIdProvider()
        adapter.viewFactories[type] =
            EventRowHolderFactory(
                d  = d,
                e  = e,
                i  = i,
                v  = v,
                w  = w
            )
    }

    /**
     * Until the settings report that the initial local media update has finished, the view model
     * content is reset rather than loaded.
     */
    private fun refreshEvents() {
        if (!clusterer.finishedInitialLocalMediaUpdate) {
            viewModel.resetContent()
        } else {
            viewModel.loadIfNotLoaded()
        }
    }

    private fun observeState() {
        // Any emission of locationState triggers a reload; the value itself is ignored.
        LiveDataObserver.observe(
            this,
            viewModel.locationState
        ) {
            viewModel.reload()
        }
        LiveDataObserver.observe(
            this,
            viewModel.navigationEvents
        ) {
            // Null navigation events are skipped; any other value is shown as an error card.
            it?.let(::showError)
        }
        launchInViewLifecycle {
            // States are collected through sample(350L) inside launchInViewLifecycle rather than
            // directly, and each one that arrives goes to onStateChanged.
            viewModel.uiState.sample(350L).collect(::onStateChanged)
        }
    }

    private fun showError(error: AppError) {
        // The error card's retry action registers the permission observer again, so the view model
        // gate is checked anew.
        binding.errorLayout.bindErrorCard(error) {
            registerLifecycleObserver()
        }
    }

    private fun hideProgress() {
        binding.progressIndicator.setVisibilityAfterHide(View.GONE)
    }

    /**
     * All five binders are registered before the adapter is attached. Any item class the view
     * model submits must be among them to get a view type.
     */
    private fun setupRecycler() {
        with(binding.eventsRecyclerView) {
            // Declares that item changes do not change the RecyclerView's own size.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            val eventAdapter = this@LocalEventListFragment.adapter
            registerTrackBinder(eventAdapter)
            registerFooterBinder(eventAdapter)
            registerEventBinder(eventAdapter)
            eventAdapter.registerDebugBinder()
            registerPhotoBinder(eventAdapter)
            this.adapter = eventAdapter
        }
    }

    /**
     * Adds two new tabs each time it runs, which is once per created view. Tabs are matched by
     * identity in the callback: home calls showFilteredEvents and profile calls showAllEvents.
     */
    private fun setupTabs() {
        val tabs = binding.tabBar
        tabs.isVisible = true
        val home = tabs.newTab().setText(StringIds.m0).addToTabLayout(tabs)
        val profile = tabs.newTab().setText(StringIds.l0).addToTabLayout(tabs)
        tabs.addTabSelectedCallback { tab ->
            when (tab) {
                home -> viewModel.showFilteredEvents()
                profile -> viewModel.showAllEvents()
            }
        }
        // The initial selection follows the view model's isShowingAll, so the tab choice survives
        // view recreation while the shared view model lives.
        tabs.selectTab(if (viewModel.isShowingAll()) profile else home)
    }

    /**
     * With the flag off the tab bar is hidden once here, and showLoadedState never shows it.
     */
    private fun updateTabBarVisibility() {
        if (clusterer.featureFlagAllEvents) {
            setupTabs()
        } else {
            binding.tabBar.isVisible = false
        }
    }

    /**
     * Returns -1 for every value.
     */
    private class EventItemIdProvider : (Any) -> Long {
        override fun invoke(value: Any): Long {
            return -1L
        }
    }

    /**
     * Builds a DefaultViewHolder from the given view, passing the five callbacks in the order d,
     * e, i, v, w. The other three factories below follow the same pattern for their own item
     * classes.
     */
    private class EventBinderFactory(
        private val d: (DefaultViewHolderContext<EventItem>) -> Unit,
        private val e: (View) -> Unit,
        private val i: (DefaultViewHolderContext<EventItem>) -> Unit,
        private val v: (DefaultViewHolderContext<EventItem>) -> Unit,
        private val w: (DefaultViewHolderContext<EventItem>) -> Unit
    ) : (View) -> DefaultViewHolder<EventItem> {
        override fun invoke(view: View): DefaultViewHolder<EventItem> {
            return DefaultViewHolder(view, d, e, i, v, w)
        }
    }

    private class TrackItemIdProvider : (Any) -> Long {
        override fun invoke(value: Any): Long {
            return -1L
        }
    }

    private class TrackRowHolderFactory(
        private val d: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit,
        private val e: (View) -> Unit,
        private val i: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit,
        private val v: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit,
        private val w: (DefaultViewHolderContext<SharedInstanceHolder>) -> Unit
    ) : (View) -> DefaultViewHolder<SharedInstanceHolder> {
        override fun invoke(view: View): DefaultViewHolder<SharedInstanceHolder> {
            return DefaultViewHolder(view, d, e, i, v, w)
        }
    }

    // Every item of this view type shares the view type as its stable id.
    private class ConstantIdProvider(private val type: Int) : (Any) -> Long {
        override fun invoke(value: Any): Long {
            return type.toLong()
        }
    }

    private class PhotoRowHolderFactory(
        private val d: (DefaultViewHolderContext<PlaceholderItem>) -> Unit,
        private val e: (View) -> Unit,
        private val i: (DefaultViewHolderContext<PlaceholderItem>) -> Unit,
        private val v: (DefaultViewHolderContext<PlaceholderItem>) -> Unit,
        private val w: (DefaultViewHolderContext<PlaceholderItem>) -> Unit
    ) : (View) -> DefaultViewHolder<PlaceholderItem> {
        override fun invoke(view: View): DefaultViewHolder<PlaceholderItem> {
            return DefaultViewHolder(view, d, e, i, v, w)
        }
    }

    /**
     * Returns -1 for every footer item.
     */
    private class FooterItemIdProvider : (Any) -> Long {
        override fun invoke(value: Any): Long {
            return -1L
        }
    }

    private class EventRowHolderFactory(
        private val d: (DefaultViewHolderContext<SharedInstanceHolderB>) -> Unit,
        private val e: (View) -> Unit,
        private val i: (DefaultViewHolderContext<SharedInstanceHolderB>) -> Unit,
        private val v: (DefaultViewHolderContext<SharedInstanceHolderB>) -> Unit,
        private val w: (DefaultViewHolderContext<SharedInstanceHolderB>) -> Unit
    ) : (View) -> DefaultViewHolder<SharedInstanceHolderB> {
        override fun invoke(view: View): DefaultViewHolder<SharedInstanceHolderB> {
            return DefaultViewHolder(view, d, e, i, v, w)
        }
    }

    /**
     * Fixed labels; they do not change with the current LocalEventsState.
     */
    override fun getScreenState(): ScreenState {
        return ScreenState("Overview", "Events Local")
    }

    /**
     * The tab bar and adapter are prepared before refreshEvents and observeState, so the first
     * states reach an adapter that already has its binders. The progress indicator's hidden
     * visibility is set to GONE, and the permission observer is added last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTabBarVisibility()
        setupRecycler()
        refreshEvents()
        observeState()
        hideProgress()
        registerLifecycleObserver()
    }
}
