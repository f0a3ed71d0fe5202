/*
 * Runs a detail screen on the album-detail base fragment. It takes three view models scoped to the
 * activity and registers header, filter-bar and placeholder row types on the grid adapter. Media
 * clicks are passed to `mediaViewModel.showMedia`. Header rows show a title, a photo count with
 * plural text and selection chips, and filter-bar rows bind chips to the album view model. Each
 * action also sends a state-type string to the shared view model.
 */
package de.obberix.myphotos.feature.tags

import album.overview.AlbumOptionsViewModel
import album.overview.AlbumOverviewViewModel
import albumheader.AbstractAlbumDetailFragment
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.albums.ui.MediaCreationViewModel
import app.albums.ui.MenuEntry
import app.albums.ui.RemoteSelectionDialog
import app.analytics.ScreenState
import analytics.pageViewName
import app.auth.errors.showError
import app.filter.FilterBar
import app.filter.bindChips
import app.filter.registerFilterAdapter
import app.gridspan.SpanSizeAdapter
import app.lightbox.showMedia
import app.media.observeEvent
import placeholder.PlaceholderMediaItem
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupSeven
import app.res.ResIdsGroupTwo
import app.resources2.getQuantityText
import selection.bindSelectionView
import app.settings2.SettingsStore
import albums.overview.AbstractAlbumViewModel as ViewState
import app.ui.grid.setupMediaAdapter
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import account.model.BaseImage as Media
import ui.album.AlbumHeaderItem
import ui.album.bindSelection
import ui.filter.TagsDetailFilterDialog

class TagsDetailFragment : AbstractAlbumDetailFragment() {

    /**
     * Set by `onLinkToAlbumRequested` and null before the first request; `currentTitle` reports
     * "Filter" only while this dialog is visible.
     */
    private var filterFragment: DialogFragment? = null
    override val screenName = "key_tags"

    override val containerViewId = ResIdsGroupTwo.tagsContainer

    /**
     * Scoped to the activity, so fragments of the same activity using the same factory share it;
     * the lazy has no locking and `requireActivity` throws if first read before attach.
     */
    override val albumViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumOptionsViewModel::class)
    }

    // Scoped to the "key_tags" key so the selection state is separate from other screens
    override val selectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get("key_tags", MediaCreationViewModel::class.java)
    }

    override val listController by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumOverviewViewModel::class)
    }

    /**
     * Returns a new empty list, so this screen adds no container menu entries whatever the state.
     */
    override fun getContainerOptions(state: ViewState.OptionsMenuState): List<MenuEntry> {
        return ArrayList()
    }

    override fun onMediaActionRequested() {
    }

    /**
     * Opens the filter dialog, keeps its reference for title reporting and always returns true.
     */
    override fun onLinkToAlbumRequested(): Boolean {
        filterFragment = TagsDetailFilterDialog().show(childFragmentManager)
        sharedViewModel.updateStateType("Filter")
        return true
    }

    override fun onEditRequested() {
        // Uses the title only when the first item is an `AlbumHeaderItem`; a null list, an empty
        // list or any other first item passes null to the dialog.
        val label = albumViewModel.mediaList.value?.firstOrNull()?.let { label ->
            (label as? AlbumHeaderItem)?.title
        }
        RemoteSelectionDialog.newInstance(label, "key_tags").showDialog(childFragmentManager)
    }

    /**
     * Header types are registered first, then media types through `setupMediaAdapter`, then
     * filter-bar and placeholder types and the filter adapter; `gridSpanCount` is not read here.
     */
    override fun configureGridColumns(
        adapter: SpanSizeAdapter,
        gridSpanCount: Int
    ) {
        registerPhotoTypes(adapter)
        adapter.setupMediaAdapter(
            selectionViewModel,
            mediaAdapter,
            requestBuilder,
            contextHelper.useRatingBar,
            ::onMediaClick
        )
        registerCounterTypes(adapter)
        registerBadgeTypes(adapter)
        adapter.registerFilterAdapter()
    }

    override fun getScreenState(): ScreenState {
        // The first field comes from `currentTitle`, so while the filter dialog is visible the
        // state is reported as "Filter".
        return ScreenState(currentTitle(), "Objects Online")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each error event from the selection view model is shown through `showError`.
        observeEvent(selectionViewModel.errorState) {
            showError(it)
        }
    }

    private fun currentTitle(): String {
        return if (filterFragment?.isVisible == true) "Filter" else pageViewName(mediaViewModel)
    }

    private fun onMediaClick(media: Media) {
        // Sends the whole visible list, or an empty list when it has no value, together with the
        // clicked media.
        mediaViewModel.showMedia(
            albumViewModel.visibleItems.value ?: emptyList(),
            media,
            hiddenMenuIds
        )
        sharedViewModel.updateStateType("Photo Detail View")
    }

    private fun DefaultViewHolderContext<AlbumHeaderItem>.bindTagItem() {
        findView<TextView>(ResIdsGroupTwo.tagTitle).text = value.title
        // The plural text is chosen by `photoCount`, so a count of 1 and a count of 5 can pick
        // different quantity strings.
        findView<TextView>(ResIdsGroupTwo.tagSubtitle).text =
            viewHolder.itemView.getQuantityText(ResIdsGroupSeven.itemCountPlural, value.photoCount)
        bindSelectionView(
            selectionViewModel,
            ResIdsGroupTwo.tagChipGroup,
            ResIdsGroupTwo.tagChipRow
        )
    }

    private fun registerPhotoTypes(
        adapter: SpanSizeAdapter,
    ) {
        val viewType = ResIdsGroupFour.albumHeaderType
        adapter.viewTypeMap[AlbumHeaderItem::class] = viewType
        // The item id is the hash of the title, so headers with equal titles get equal ids.
        adapter.itemIdSelectors[viewType] = { albumItem -> (albumItem as AlbumHeaderItem).title.hashCode().toLong() }
        adapter.viewFactories[viewType] = { view ->
            DefaultViewHolder<AlbumHeaderItem>(
                view,
                { it.bindTagItem() },
                {},
                { it.bindSelection(selectionViewModel) },
                {},
                {}
            )
        }
    }

    private fun registerBadgeTypes(
        adapter: SpanSizeAdapter,
    ) {
        val viewType = ResIdsGroupFour.placeholderType
        adapter.viewTypeMap[PlaceholderMediaItem::class] = viewType
        // Every placeholder row gets the constant id `viewType.toLong()`.
        adapter.itemIdSelectors[viewType] = { placeholder -> viewType.toLong() }
        adapter.viewFactories[viewType] = { view ->
            DefaultViewHolder<PlaceholderMediaItem>(
                view,
                { /* not required.*/ },
                {},
                {},
                {},
                {}
            )
        }
    }

    private fun registerCounterTypes(
        adapter: SpanSizeAdapter,
    ) {
        val viewType = ResIdsGroupFour.filterBarType
        adapter.viewTypeMap[FilterBar::class] = viewType
        // The filter bar id is likewise the constant `viewType.toLong()`.
        adapter.itemIdSelectors[viewType] = { _ -> viewType.toLong() }
        adapter.viewFactories[viewType] = { view ->
            DefaultViewHolder<FilterBar>(
                view,
                { it.bindChips(albumViewModel) },
                {},
                {},
                {},
                {}
            )
        }
    }
    /**
     * A synchronized lazy that needs an attached context; it is first read in
     * `configureGridColumns` through `useRatingBar`.
     */
    private val contextHelper by lazy { SettingsStore(requireContext()) }
    companion object

}
