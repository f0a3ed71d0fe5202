/*
 * Shows a project's media grid on top of the shared album-detail base class. It takes three view
 * models from the activity scope: the project one for album data, the overview one as list
 * controller and a keyed creation model for selection state. Grid setup registers the header and
 * placeholder view types, then wires basic media binding whose clicks open the lightbox. A link
 * request opens the filter dialog, and its visibility decides the tracked page title.
 */
package de.obberix.myphotos.feature.projects.detail

import ui.album.AlbumHeaderItem
import ui.album.bindAlbumHeader
import ui.album.bindSelection
import albumheader.AbstractAlbumDetailFragment
import albums.overview.AbstractAlbumViewModel
import app.analytics.ScreenState
import analytics.pageViewName
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ui.filter.ProjectsDetailFilterDialog
import app.ui.grid.setupBasicAdapter
import app.gridspan.SpanSizeAdapter
import app.holders.OverviewViewModel
import app.lightbox.showMedia
import placeholder.PlaceholderMediaItem
import account.model.BaseImage
import projects.detail.ProjectDetailViewModel
import app.recycler.DefaultViewHolder
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.albums.ui.MediaCreationViewModel
import app.albums.ui.MenuEntry

@Suppress("TooManyFunctions")
class ProjectsDetailFragment : AbstractAlbumDetailFragment() {
    private var filterFragment: Fragment? = null

    /**
     * Scoped to the activity, so every fragment in it shares one instance; requireActivity means
     * first access must come after attach.
     */
    private val projectViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(ProjectDetailViewModel::class)
    }

    private val overviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(OverviewViewModel::class)
    }

    /**
     * The "key_projects" key gives this screen its own MediaCreationViewModel instance, apart from
     * any unkeyed one in the same activity.
     */
    private val filterViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory,
        ).get("key_projects", MediaCreationViewModel::class.java)
    }

    override val screenName get() = "key_projects"

    //region AbstractAlbumDetailFragment
    override val listController get() = overviewViewModel
    override val albumViewModel get() = projectViewModel
    override fun onEditRequested() {
        // Editing is unsupported here, so a call fails loudly instead of being ignored.
        throw IllegalArgumentException("No selection functionality support for $TAG")
    }
    override fun onLinkToAlbumRequested(): Boolean {
        // The dialog reference is kept so resolveTitle can report "Filter" while the dialog is
        // visible.
        filterFragment = ProjectsDetailFilterDialog().showIn(childFragmentManager)
        sharedViewModel.updateStateType("Filter")
        return true
    }

    override fun onMediaActionRequested() {
        // no action required
    }

    override val selectionViewModel get() = filterViewModel
    //endregion

    override fun configureGridColumns(adapter: SpanSizeAdapter, width: Int) {
        adapter.registerPhotoViewTypes(width)
        adapter.registerProjectViewTypes()

        adapter.setupBasicAdapter(
            mediaAdapter,
            requestBuilder,
            ::onMediaClick,
        )
    }

    override val containerViewId get() = ResIdsGroupTwo.containerId

    override fun getScreenState(): ScreenState {
        return ScreenState(resolveTitle(), "Projects Online")
    }

    override fun getContainerOptions(state: AbstractAlbumViewModel.OptionsMenuState): List<MenuEntry> {
        // Offers no container menu entries, whatever the state.
        return ArrayList()
    }

    /**
     * Returns the current media-view for tracking.
     */
    private fun resolveTitle(): String {
        // When the dialog is null, not yet shown or dismissed, isVisible is not true, so the title
        // falls back to pageViewName.
        val explicitFilterScreen = if (filterFragment?.isVisible == true) "Filter" else null
        return explicitFilterScreen ?: pageViewName(mediaViewModel)
    }

    /**
     * Handles a click on the given [media].
     */
    private fun onMediaClick(media: BaseImage) {
        // A null visible-items value becomes an empty list, so the lightbox still gets a non-null
        // list.
        val itemList = albumViewModel.visibleItems.value.orEmpty()
        mediaViewModel.showMedia(
            itemList,
            media,
            hiddenMenuIds,
        )
        sharedViewModel.updateStateType("Photo Detail View")
    }

    private fun SpanSizeAdapter.registerPhotoViewTypes(width: Int) {
        viewTypeMap[AlbumHeaderItem::class] = ResIdsGroupFour.albumHeaderId

        // Header ids come from the title's hash, so two headers with the same title get the same
        // item id.
        itemIdSelectors[ResIdsGroupFour.albumHeaderId] = { item ->
            (item as AlbumHeaderItem).title.hashCode().toLong()
        }

        // The width is captured when the view type is registered, so every header is bound with
        // that width until the adapter is set up again.
        viewFactories[ResIdsGroupFour.albumHeaderId] = { v ->
            DefaultViewHolder<AlbumHeaderItem>(
                v,
                {
                    it.bindAlbumHeader(
                        width,
                        selectionViewModel,
                        isProjectContext = true,
                    )
                },
                { },
                { it.bindSelection(selectionViewModel) },
                { },
                { },
            )
        }
    }

    private fun SpanSizeAdapter.registerProjectViewTypes() {
        viewTypeMap[PlaceholderMediaItem::class] = ResIdsGroupFour.placeholderId
        // Every placeholder gets the same item id, its view type id, so the list treats all
        // placeholders as one stable item.
        itemIdSelectors[ResIdsGroupFour.placeholderId] = { ResIdsGroupFour.placeholderId.toLong() }
        viewFactories[ResIdsGroupFour.placeholderId] = {
            DefaultViewHolder<PlaceholderMediaItem>(
                it,
                { },
                { },
                { },
                { },
                { },
            )
        }
    }

    companion object {
        /**
         * Used in the exception message of onEditRequested.
         */
        private val TAG: String = ProjectsDetailFragment::class.java.simpleName
    }
}
