/*
 * Lists the user's albums on the shared overview base, with one tab for projects and one for
 * ordered products, all backed by one activity-scoped OverviewViewModel. configureAdapter maps
 * each item class to a view type, an item id and a holder factory. bindItem fills album rows and
 * wires their taps and overflow menu, and showMenu and confirmDelete pick project or product
 * dialogs by the album's ContainerType. Deletes, restores and finished share dialogs refresh the
 * overview through the view model. Tab changes switch its filter type and resync the albums.
 */
package de.obberix.myphotos.feature.projects.overview

import account.model.Album
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.albums.ui.MenuEntry
import app.albums.ui.OverflowMenuDialog
import app.albums.ui.ProjectInformationDialog
import app.delete.dialog.ProductDeleteDialog
import app.delete.dialog.ProjectDeleteDialog
import app.filter.EmptyFilterResult
import app.filter.FilterBar
import app.filter.bindChips
import app.holders.EmptyMarker
import app.holders.NullMarker
import app.holders.OverviewViewModel
import app.media.observeEvent
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext as ViewHolderContext
import app.res.DrawableIds
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds
import app.res.ViewIds
import app.search.ContainerType
import app.share2.ProductShareOptionsFragment
import app.share2.ProjectShareOptionsFragment
import de.obberix.myphotos.R
import app.ui.profile.AbstractOverviewFragment
import app.ui.profile.FilterType
import extensions.load
import res.LayoutIds
import ui.filter.ProjectsOverviewFilterDialog
import ui.tabs.addTabSelectedCallback
import ui.tabs.addToTabLayout

/**
 * The user's photo projects and ordered products (projectsOverviewFragment), one tab
 * each, on the overview base the album list uses. Written for the destination the drawer and
 * MainActivity name; the first commit holds its view model, filter and delete sheets.
 */
class ProjectsOverviewFragment : AbstractOverviewFragment() {

    override val gridItemViewType: Int
        get() = LayoutIds.itemProject

    /**
     * Scoped to the activity, so this fragment reads the same instance, and with it
     * currentFilterType, each time its view is rebuilt. The NONE lazy mode is unsynchronized, so
     * the first read must come from a single thread.
     */
    override val viewModel: OverviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(OverviewViewModel::class.java)
    }

    /**
     * The edit entry opens the projects filter dialog in the child fragment manager and hands what
     * showIn returns to setFilterFragment.
     */
    override fun onEditSelected(): Boolean {
        setFilterFragment(ProjectsOverviewFilterDialog().showIn(childFragmentManager))
        return true
    }

    /**
     * Share and delete act per item through the overflow menu in showMenu, so these base hooks
     * return false without acting.
     */
    override fun onShareSelected(): Boolean = false

    override fun onDeleteSelected(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        // Either delete refreshes the list from the server.
        observeEvent(viewModel.projectsDeleteSuccessEvent) { viewModel.refreshOverview() }
        observeEvent(viewModel.projectsRestoreSuccessEvent) { viewModel.refreshOverview() }
    }

    /**
     * The fast-scroller hints are built from the same list the adapter receives, so the hints line
     * up with the rows.
     */
    override fun onItemsChanged(items: List<Any>) {
        adapter.submitList(items)
        binding.fastScroller.setHints(buildSections(items))
    }

    /**
     * Registers four view types: album rows, the empty note, the filter bar and the no-match note.
     * Album ids come from id.hashCode(), so two albums whose ids hash alike get the same item id.
     * Each other type's id is its own layout id, which stays distinct only while the list holds at
     * most one item of that type.
     */
    override fun configureAdapter(adapter: DefaultAdapter<Any>, spanWidth: Int, spanCount: Int) {
        val type = gridItemViewType
        adapter.viewTypeMap[Album::class] = type
        adapter.itemIdSelectors[type] = { item -> (item as Album).id.hashCode().toLong() }
        adapter.viewFactories[type] = { view ->
            DefaultViewHolder<Album>(view, { bindItem(spanWidth / spanCount, it) }, {}, {}, {}, {})
        }
        val empty = LayoutIds.itemProjectsEmpty
        adapter.viewTypeMap[NullMarker::class] = empty
        // NullMarker and EmptyMarker share one layout and one constant id, and the binder tells
        // them apart. An EmptyMarker shows productsEmpty, and any other value, such as a
        // NullMarker, shows projectsEmpty.
        adapter.viewTypeMap[EmptyMarker::class] = empty
        adapter.itemIdSelectors[empty] = { _ -> empty.toLong() }
        adapter.viewFactories[empty] = { view ->
            DefaultViewHolder<Any>(view, { holder ->
                holder.findView<TextView>(ViewIds.emptyText).setText(
                    if (holder.value is EmptyMarker) StringIds.productsEmpty else StringIds.projectsEmpty
                )
            }, {}, {}, {}, {})
        }
        // The active filter items above the list, and the note when no item matches them.
        val bar = ResIdsGroupFour.filter_bar
        adapter.viewTypeMap[FilterBar::class] = bar
        adapter.itemIdSelectors[bar] = { _ -> bar.toLong() }
        adapter.viewFactories[bar] = { view ->
            DefaultViewHolder<FilterBar>(view, { it.bindChips(overviewViewModel = viewModel, isOverview = true) }, {}, {}, {}, {})
        }
        val noMatch = ResIdsGroupFour.empty_filter_result
        adapter.viewTypeMap[EmptyFilterResult::class] = noMatch
        adapter.itemIdSelectors[noMatch] = { _ -> noMatch.toLong() }
        adapter.viewFactories[noMatch] = { view ->
            DefaultViewHolder<Any>(view, {
                it.findView<TextView>(ResIdsGroupTwo.empty_filter_result_text).setText(StringIds.empty_filter_result)
            }, {}, {}, {}, {})
        }
    }

    /**
     * The size argument is received but not read here. The description depends on the type:
     * Projects shows productDescription, OrderedProducts shows articleDescription, and any other
     * type sets null and so clears the text. Listeners are set again on each bind, so a recycled
     * view acts on its current album.
     */
    private fun bindItem(size: Int, holder: ViewHolderContext<Album>) {
        val item = holder.value
        holder.findView<TextView>(ViewIds.albumName).text = item.name
        holder.findView<TextView>(ViewIds.projectDescription).text = when (val type = item.type) {
            is ContainerType.Projects -> type.projectData.productDescription
            is ContainerType.OrderedProducts -> type.orderedProductData.articleDescription
            else -> null
        }
        holder.findView<ImageView>(ViewIds.albumCover).load(item.coverPhotoUri)
        holder.findView<View>(ViewIds.menuButton).setOnClickListener { showMenu(item) }
        // A project opens its photos (projectsDetailFragment, the destination MainActivity names).
        holder.viewHolder.itemView.setOnClickListener {
            // Only projects navigate; tapping an ordered product's row does nothing.
            if (item.type is ContainerType.Projects) {
                findNavController().navigate(R.id.projectsDetailFragment, bundleOf("ALBUM_ID" to item.id))
            }
        }
    }

    /**
     * The menu lists information, share, reorder and delete in that order, with reorder hidden for
     * anything but an ordered product. Both share dialogs refresh the overview through their
     * callback.
     */
    private fun showMenu(item: Album) {
        val information = MenuEntry(
            name = StringIds.projectsInformation,
            action = { ProjectInformationDialog(item).show(childFragmentManager); true },
        )
        val delete = MenuEntry(
            name = StringIds.projectsDelete,
            icon = DrawableIds.icDelete,
            action = { confirmDelete(item) },
        )
        // An ordered product can be ordered again in the web shop.
        val reorder = MenuEntry(
            name = StringIds.projectsReorder,
            hide = item.type !is ContainerType.OrderedProducts,
            action = { findNavController().navigate(R.id.projectsToReorder, bundleOf("ALBUM_ID" to item.id)); true },
        )
        val share = MenuEntry(
            name = StringIds.share,
            icon = DrawableIds.icShare,
            action = {
                if (item.type is ContainerType.OrderedProducts) {
                    ProductShareOptionsFragment.newInstance(item.id).showDialog(childFragmentManager) { viewModel.refreshOverview() }
                } else {
                    ProjectShareOptionsFragment.newInstance(item.id).showDialog(childFragmentManager) { viewModel.refreshOverview() }
                }
                true
            },
        )
        OverflowMenuDialog.newInstance(listOf(information, share, reorder, delete), "key_projects_overview").show(childFragmentManager)
    }

    /**
     * The dialog is chosen by type: ordered products get ProductDeleteDialog and everything else
     * gets ProjectDeleteDialog. The method always returns true.
     */
    private fun confirmDelete(item: Album): Boolean {
        if (item.type is ContainerType.OrderedProducts) {
            ProductDeleteDialog(item).showDialog(childFragmentManager)
        } else {
            ProjectDeleteDialog(item).showDialog(childFragmentManager)
        }
        return true
    }

    /**
     * Both tabs are created again on each view creation. The selection is restored from the view
     * model: PRODUCT selects products, and any other filter type selects projects.
     */
    private fun setupTabs() {
        with(binding) {
            val projectsTab = tabBar.newTab().setText(StringIds.projectsTab).addToTabLayout(tabBar)
            val productsTab = tabBar.newTab().setText(StringIds.productsTab).addToTabLayout(tabBar)
            if (viewModel.currentFilterType == FilterType.PRODUCT) productsTab.select() else projectsTab.select()
            // Each tab filters by its own groups: as when the overview opens on that tab, all its
            // items are shown and its own filter state is fetched (syncAlbums).
            tabBar.addTabSelectedCallback { tab ->
                viewModel.selectedNames = viewModel.projects.map { it.id }
                // Tabs are compared by identity, so a tab other than these two changes no filter
                // type but still resets selectedNames and resyncs.
                when (tab) {
                    projectsTab -> viewModel.changeFilterType(FilterType.PROJECT)
                    productsTab -> viewModel.changeFilterType(FilterType.PRODUCT)
                }
                // The resync runs after the filter type changes and uses the full allAlbums list,
                // not just the current tab's items.
                viewModel.syncAlbums(viewModel.allAlbums)
            }
            // The tab bar is shown only after both tabs and the callback are in place.
            tabBar.visibility = View.VISIBLE
        }
    }
}
