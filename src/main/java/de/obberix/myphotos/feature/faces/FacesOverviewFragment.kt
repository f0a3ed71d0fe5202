/*
 * Shows a grid of face albums split into a default and a hidden tab, and lets the user long-press
 * items into a selection mode to open, hide or unhide them. Two activity-scoped view models split
 * the work: FacesViewModel supplies the list, filter type, empty state and finished edit actions,
 * while AlbumPickerViewModel holds the selection, its title and its clear and error events. Items
 * from the base class go through onItemsChanged into a DefaultAdapter with four registered item
 * types. Selection changes rebind items with SELECTION_PAYLOAD, so only the check mark, info
 * button and elevation are refreshed and cover images are not reloaded. Switching tabs refreshes
 * the list, clears the selection, sets the filter type and swaps the selection menu.
 */
package de.obberix.myphotos.feature.faces

import account.model.Album
import album.viewmodel.AlbumEditAction
import album.viewmodel.AlbumEditSingleton
import album.viewmodel.AlbumPickerViewModel
import album.viewmodel.AlbumUiSingleton
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ScreenState
import app.auth.errors.showError
import app.media.ImageLoader
import app.media.getAnalyticsParams
import app.media.observeEvent
import app.media.observe
import app.analytics.trackCurrentEvent
import app.analytics.trackScreenView
import app.media.showSnackbarRes
import app.recycler.DefaultAdapter
import app.recycler.ViewHolderContext
import app.res.DimenIds
import app.res.ResIdsGroupFive
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupSeven
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.resources2.getDimensionPixelSize
import app.resources2.getQuantityText
import app.ui.profile.AbstractOverviewFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import valretor.ValreTorDialog
import kotlin.LazyThreadSafetyMode
import placeholder.PlaceholderMediaItem
import selection.SelectionActionModeController
import selection.SelectionChange
import selection.bindSelectionView
import ui.filter.FacesOverviewFilterDialog
import ui.tabs.addTabSelectedCallback
import ui.tabs.addToTabLayout

class FacesOverviewFragment : AbstractOverviewFragment(ResIdsGroupFive.faces_overview) {

    /**
     * Scoped to the activity, so any fragment of the same activity that asks this provider for
     * AlbumPickerViewModel gets the same selection state; the NONE lazy mode adds no locking, so
     * first access belongs on the main thread.
     */
    private val overviewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[AlbumPickerViewModel::class.java]
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            // The select action does not open a dialog: it starts selection mode with a title read
            // from resources.
            ResIdsGroupTwo.action_select -> showChangeNameDialog()
            else -> super.onMenuItemSelected(menuItem)
        }
    }

    /**
     * Backed by facesModel below, which is also activity-scoped, so the list and filter type
     * outlive this fragment's view.
     */
    override val viewModel: FacesViewModel
        get() = facesModel

    override val gridItemViewType = ResIdsGroupFour.item_face

    override fun onEditSelected(): Boolean {
        // The dialog is handed to the base class through setFilterFragment before the filter tap
        // is tracked.
        FacesOverviewFilterDialog().showIn(childFragmentManager).also { setFilterFragment(it) }
        trackCurrentEvent(FILTER_TRACKING_KEY)
        return true
    }

    fun isSearchEnabled(): Boolean = false

    override fun onShareSelected(): Boolean = false

    private val facesModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[FacesViewModel::class.java]
    }

    /**
     * The fast-scroller hints are built from the same list that is submitted, and every list
     * change also tracks a screen view through updateTitle.
     */
    override fun onItemsChanged(items: List<Any>) {
        adapter.submitList(items)
        binding.fastScroller.setHints(buildSections(items))
        updateTitle()
    }

    private val toolbarController by lazy { createToolbarController() }
    /**
     * Navigates to the album screen and passes the clicked album id under the "ALBUM_ID" key.
     */
    val albumClickListener: (String) -> Unit = { albumId ->
        val menuArgs = bundleOf("ALBUM_ID" to albumId)
        findNavController().navigate(ResIdsGroupTwo.action_to_album, menuArgs)
    }

    /**
     * Registers album grid items, the AlbumEditSingleton action button, the AlbumUiSingleton title
     * and the PlaceholderMediaItem notice.
     */
    override fun configureAdapter(adapter: DefaultAdapter<Any>, imageSize: Int, span: Int) {
        registerAlbumAdapter(adapter, imageSize, span)
        registerActionAdapter(adapter)
        registerTitleAdapter(adapter)
        registerNoticeAdapter(adapter)
    }

    override fun onDeleteSelected(): Boolean {
        // Delete only enters selection mode, without a title; hiding and unhiding happen through
        // the selection menu handled in handleMenuItem.
        overviewModel.startSelection()
        return true
    }

    private fun showChangeNameDialog(): Boolean {
        overviewModel.startSelection(resources.getString(StringIds.selection_title))
        return true
    }

    // The tracked screen name depends on whether the feature is enabled; unknown state is not tracked.
    private fun updateTitle() {
        val featureEnabled = viewModel.isFeatureEnabled() ?: return
        val currentTitle = if (featureEnabled) SCREEN_OVERVIEW else SCREEN_TEASER
        // copy replaces the first field of the state from getScreenState, so the type stays
        // TYPE_ONLINE_PERSONS while the name becomes "Overview" or "Teaser".
        tracker.trackScreenView(activity, getScreenState().copy(currentTitle), isScreenFlagSet)
    }

    private fun createToolbarController(): SelectionActionModeController {
        // Starts with the default selection menu; the tab handlers later swap it for the
        // hidden-faces menu.
        return SelectionActionModeController(this, overviewModel, ResIdsGroupFive.selection_default) { menuItem ->
            handleMenuItem(menuItem)
        }
    }

    /**
     * Three elevation levels: selection mode with the item selected uses elevation_selected,
     * selection mode alone uses elevation_selection_mode, and everything else uses
     * elevation_default; editingHidden holds whether selection mode is active.
     */
    private fun <T : Any> updateElevation(viewHolderContext: ViewHolderContext<T>) {
        val itemView = viewHolderContext.viewHolder.itemView
        val editingHidden = overviewModel.isSelectionActive()
        val selectable = overviewModel.isSelected(viewHolderContext.value)
        val elevation =
            when {
                editingHidden && selectable -> itemView.getDimensionPixelSize(DimenIds.elevation_selected)
                editingHidden -> itemView.getDimensionPixelSize(DimenIds.elevation_selection_mode)
                else -> itemView.getDimensionPixelSize(DimenIds.elevation_default)
            }
        itemView.elevation = elevation.toFloat()
    }

    override fun getScreenState(): ScreenState {
        return ScreenState(getScreenName(), TYPE_ONLINE_PERSONS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are registered, so the tab bar already has its tabs when
        // emptyState first toggles its visibility.
        setupTabs()
        observeViewModel()
    }

    private fun handleAction(type: AlbumEditAction) {
        when (type) {
            AlbumEditAction.CHANGE_NAME -> showSnackbarRes(StringIds.message_name_changed)
            AlbumEditAction.MERGE_FACES -> showSnackbarRes(StringIds.message_faces_merged)
            AlbumEditAction.CHANGE_VISIBILITY -> showSnackbarRes(StringIds.message_visibility_changed)
            AlbumEditAction.CHANGE_COVER -> showSnackbarRes(StringIds.message_cover_changed)
        }
        // Clearing after the snackbar ends selection mode once an edit has finished.
        overviewModel.clearSelection()
    }

    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            ResIdsGroupTwo.action_open -> openSelectedAlbum()
            ResIdsGroupTwo.action_hide -> hideAlbums(true)
            ResIdsGroupTwo.action_unhide -> hideAlbums(false)
            else -> false
        }
    }

    private fun showAlbumDialog(album: Album): Boolean {
        // A single album's dialog always gets setVisibility(true), unlike openSelectedAlbum, which
        // depends on the selection count.
        viewModel.setVisibility(true)
        ValreTorDialog.newInstance(album).show(childFragmentManager)
        return true
    }

    private fun showDefaultFaces() {
        viewModel.refreshOverview()
        overviewModel.clearSelection()
        viewModel.setFilterType(FacesViewModel.FacesFilterType.DEFAULT)
        toolbarController.setMenuRes(ResIdsGroupFive.selection_default)
    }

    /**
     * Payload bind path: it updates selection visuals only and leaves the name, count and cover
     * alone. The info button shows only for a non-hidden album while nothing is selected and
     * selection mode is off, the same rule as in bindAlbumHolder.
     */
    private fun <T : Any> bindSectionHolder(viewHolderContext: ViewHolderContext<T>) {
        viewHolderContext.findView<View>(ResIdsGroupTwo.selection_check).visibility =
            if (overviewModel.isSelectionActive()) View.VISIBLE else View.GONE
        (viewHolderContext.value as? Album)?.let { album ->
            viewHolderContext.findView<View>(ResIdsGroupTwo.info_button).visibility = if (!album.hidden
                    && overviewModel.selectedAlbums.isEmpty()
                    && !overviewModel.isSelectionActive()) View.VISIBLE else View.GONE
        }
        updateElevation(viewHolderContext)
    }

    private fun observeViewModel() {
        // An empty list hides the tab bar; otherwise it is shown.
        observe(viewModel.emptyState) { noAlbums -> onNoAlbums(noAlbums) }
        observeEvent(viewModel.getActionEvents()) { type ->
            handleAction(type)
        }
        // Clear events reach the private clearSelection below, which reloads the overview and does
        // not touch the selection itself.
        observeEvent(overviewModel.getClearEvents) { clearSelection() }
        observeEvent(overviewModel.events) { error ->
            showError(error)
        }
        observeEvent(overviewModel.getSelectionChanges()) { change ->
            onSelectionChanged(change)
        }
        observe(overviewModel.getSelectionActive()) { active ->
            setSelectionActive(active)
        }
        observe(overviewModel.getTitle()) { title ->
            toolbarController.setTitle(title)
        }
    }

    private fun onNoAlbums(noAlbums: Boolean) {
        binding.tabBar.visibility = if (noAlbums) View.GONE else View.VISIBLE
    }

    private fun onSelectionChanged(change: SelectionChange) {
        // change.range is the number of items rebound from the changed item's position. For
        // example, a change at position 6 with range 1 rebinds only that item through
        // bindSectionHolder.
        val position = adapter.getPositionOf(change.item)
        adapter.notifyItemRangeChanged(position, change.range, SELECTION_PAYLOAD)
        toolbarController.onSelectionChanged(overviewModel)
        // Deselecting the last selected item leaves hasSelection false, which ends selection mode
        // instead of leaving an empty action mode open.
        if (!overviewModel.hasSelection()) {
            overviewModel.clearSelection()
        }
    }

    private fun setSelectionActive(isActive: Boolean) {
        // GridLayoutManager extends LinearLayoutManager, which provides the visible-position
        // lookups.
        val manager: LinearLayoutManager = binding.recyclerView.layoutManager as GridLayoutManager
        toolbarController.setActive(isActive)
        val first = manager.findFirstVisibleItemPosition()
        // If the first visible item is 4 and the last is 15, count is 12 and exactly those twelve
        // items are rebound.
        val count = manager.findLastVisibleItemPosition() - first + 1
        // Rebind only the selection state of the visible items.
        adapter.notifyItemRangeChanged(first, count, SELECTION_PAYLOAD)
        updateRefreshEnabled(isActive)
    }

    private fun updateRefreshEnabled(isActive: Boolean) {
        // Pull-to-refresh is off while selection mode is active, so a refresh cannot run under an
        // open action mode.
        binding.swipeRefresh.isEnabled = !isActive
    }

    private fun openSelectedAlbum(): Boolean {
        // Two or more selected albums set visibility true; zero or one set it false.
        if (overviewModel.selectedAlbums.size >= 2) {
            viewModel.setVisibility(true)
        } else {
            viewModel.setVisibility(false)
        }
        // Opens the dialog for largestAlbum with the second argument true; if there is none, no
        // dialog appears but the item still counts as handled.
        overviewModel.largestAlbum?.let { album ->
            ValreTorDialog.newInstance(album, true).show(childFragmentManager)
        }
        return true
    }

    private fun hideAlbums(hide: Boolean): Boolean {
        // Applies to every name in overviewModel.albumNames, with hide true for the hide action
        // and false for unhide.
        viewModel.changeFaceVisibility(overviewModel.albumNames, hide)
        return true
    }

    private fun showHiddenFaces() {
        viewModel.refreshOverview()
        overviewModel.clearSelection()
        viewModel.setFilterType(FacesViewModel.FacesFilterType.HIDDEN)
        toolbarController.setMenuRes(ResIdsGroupFive.selection_hidden)
    }

    private fun clearSelection() {
        // Only reloads the overview; the selection in overviewModel stays as it is.
        viewModel.refreshOverview()
    }

    private fun registerActionAdapter(adapter: DefaultAdapter<Any>) {
        val viewType = ResIdsGroupFour.item_action
        adapter.registerWithViewTypeAsId<AlbumEditSingleton>(viewType, bind = { createActionButton(this) })
    }

    private fun createActionButton(viewHolderContext: ViewHolderContext<AlbumEditSingleton>): MaterialButton {
        val button = viewHolderContext.viewHolder.itemView.findViewById<MaterialButton>(ResIdsGroupTwo.action_button)
        button.text = getString(StringIds.action_button_text)
        // Tapping the action button calls updateFaceSetting(true) on the faces model.
        button.setOnClickListener {
            viewModel.updateFaceSetting(true)
        }
        return button
    }

    private fun registerAlbumAdapter(adapter: DefaultAdapter<Any>, imageSize: Int, span: Int) {
        val viewType = gridItemViewType
        adapter.register<Album>(
            viewType,
            id = { a -> a.id.hashCode().toLong() },
            bind = { bindAlbumHolder(this, imageSize, span) },
            bindPayload = { bindSectionHolder(this) }
        )
    }

    private fun registerNoticeAdapter(adapter: DefaultAdapter<Any>) {
        val viewType = ResIdsGroupFour.item_placeholder
        adapter.registerWithViewTypeAsId<PlaceholderMediaItem>(viewType)
    }

    private fun registerTitleAdapter(adapter: DefaultAdapter<Any>) {
        val viewType = ResIdsGroupFour.item_title
        adapter.registerWithViewTypeAsId<AlbumUiSingleton>(viewType, bind = { bindTitleHolder(this) })
    }

    private fun bindTitleHolder(holder: ViewHolderContext<AlbumUiSingleton>) {
        holder.viewHolder.itemView.findViewById<TextView>(ResIdsGroupTwo.title_text).text =
            getString(StringIds.faces_title)
    }

    private fun bindAlbumHolder(
        viewHolderContext: ViewHolderContext<Album>,
        imageSize: Int,
        span: Int
    ) {
        val itemView = viewHolderContext.viewHolder.itemView
        itemView.findViewById<TextView>(ResIdsGroupTwo.name_text).text = viewHolderContext.value.name
        val photoCount = itemView.findViewById<TextView>(ResIdsGroupTwo.count_text)
        photoCount.text =
            itemView.getQuantityText(ResIdsGroupSeven.photo_count, viewHolderContext.value.photoCount)

        val imageView = itemView.findViewById<ImageView>(ResIdsGroupTwo.cover_image)
        // The size passed is the image size divided by the span count: for example, 1080 with span
        // 3 gives 360. A null cover URI stays null and is handed to the loader as is.
        val coverPhotoUri = viewHolderContext.value.coverPhotoUri
            ?.getAnalyticsParams(imageSize / span)
        ImageLoader.load(imageView, coverPhotoUri)
        val infoButton = itemView.findViewById<ImageButton>(ResIdsGroupTwo.info_button)

        infoButton.visibility = if (!viewHolderContext.value.hidden
                && overviewModel.selectedAlbums.isEmpty()
                && !overviewModel.isSelectionActive()) View.VISIBLE else View.GONE
        infoButton.setOnClickListener {
            // Reads the value bound to the holder at click time and casts it to Album.
            showAlbumDialog(viewHolderContext.viewHolder._value as Album)
        }

        // Ties the item container and check view to overviewModel: a plain click navigates through
        // albumClickListener, and a long click selects the item.
        viewHolderContext.bindSelectionView(
            overviewModel,
            ResIdsGroupTwo.item_container,
            ResIdsGroupTwo.selection_check,
            onViewClick = {
                albumClickListener.invoke(viewHolderContext.value.id)
            },
            selectOnLongClick = true
        )
        updateElevation(viewHolderContext)
    }

    private fun setupTabs() {
        val tabLayout = binding.tabBar
        val defaultTab = tabLayout.newTab().setText(StringIds.tab_default).addToTabLayout(tabLayout)
        val hiddenTab = tabLayout.newTab().setText(StringIds.tab_hidden).addToTabLayout(tabLayout)
        // The initial tab follows the stored filter type and is selected before the callback is
        // attached, so restoring it does not trigger a refresh or clear the selection.
        when (viewModel.getFilterType()) {
            FacesViewModel.FacesFilterType.DEFAULT -> defaultTab.select()
            FacesViewModel.FacesFilterType.HIDDEN -> hiddenTab.select()
        }.let {
            tabLayout.addTabSelectedCallback { tab ->
                onTabSelected(defaultTab, hiddenTab, tab)
            }
        }
    }

    private fun onTabSelected(defaultTab: TabLayout.Tab, hiddenTab: TabLayout.Tab, tab: TabLayout.Tab?) {
        // A null tab, or any tab other than these two, does nothing.
        when (tab) {
            defaultTab -> showDefaultFaces()
            hiddenTab -> showHiddenFaces()
        }
    }

    private companion object {
        private const val SCREEN_OVERVIEW = "Overview"
        private const val SCREEN_TEASER = "Teaser"
        private const val TYPE_ONLINE_PERSONS = "Persons Online"
        private const val FILTER_TRACKING_KEY = "Filter"

        // Payload for rebinding only the selection state of an item.
        private const val SELECTION_PAYLOAD = 10
    }
}
