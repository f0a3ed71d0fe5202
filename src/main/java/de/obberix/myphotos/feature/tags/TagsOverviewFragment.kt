/*
 * Fills an overview grid from the activity-scoped album overview view model. configureAdapter
 * registers four row kinds on the shared adapter (albums, placeholder media items, a filter button
 * and a header). Each registration maps an item class to a layout id, an item-id selector and a
 * view-holder factory. On each item change the list is submitted, fast-scroll hints are rebuilt
 * and a screen view is tracked once the view model reports its feature flag.
 */
package de.obberix.myphotos.feature.tags

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.media.ImageLoader
import placeholder.PlaceholderMediaItem
import app.media.getAnalyticsParams
import res.LayoutIds
import app.res.ResIdsGroupSeven as PluralIds
import app.res.ViewIds
import app.res.StringIds
import app.analytics.ScreenState
import app.ui.profile.AbstractOverviewFragment
import ui.filter.TagsOverviewFilterDialog
import album.overview.AlbumOverviewViewModel
import album.overview.FacesFilterOption
import album.overview.ProjectsFilterOption
import account.model.Album
import app.analytics.trackCurrentEvent
import app.analytics.trackScreenView
import app.recycler.DefaultAdapter
import app.recycler.DefaultViewHolder
import app.recycler.DefaultViewHolderContext
import com.google.android.material.button.MaterialButton
import app.resources2.getQuantityText

class TagsOverviewFragment : AbstractOverviewFragment() {

    override val gridItemViewType: Int = LayoutIds.item_album

    /**
     * Built on first access without locking, and scoped to the activity, so fragments of that
     * activity share one instance.
     */
    private val albumOverviewViewModel: AlbumOverviewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumOverviewViewModel::class)
    }

    val onAlbumClick: (String) -> Unit = { openAlbum(it) }

    /**
     * Gives the screen type passed to tracking: true gives "Overview", false gives "Teaser".
     */
    private fun labelFor(featureEnabled: Boolean) =
        if (featureEnabled) "Overview" else "Teaser"

    private fun openAlbum(id: String) {
        findNavController().navigate(ViewIds.action_open_album, bundleOf("ALBUM_ID" to id))
    }

    private fun registerButtonItem(adapter: DefaultAdapter<Any>) {
        val typeButton = LayoutIds.item_filter_button

        adapter.viewTypeMap[ProjectsFilterOption::class] = typeButton
        // Every button row reports id -1, as do placeholder and header rows, so these rows have no
        // distinct ids.
        adapter.itemIdSelectors[typeButton] = { _ -> -1 }

        // Only the first bind callback does work; the other four callbacks passed to the holder
        // are no-ops.
        adapter.viewFactories[typeButton] = {
            DefaultViewHolder(
                it,
                ::bindButton, {}, {}, {}, {},
            )
        }
    }

    private fun bindButton(entry: DefaultViewHolderContext<Any>) {
        entry.viewHolder.itemView.findViewById<MaterialButton>(ViewIds.button).apply {
            text = getString(StringIds.item_button_text)
            // The click only ever passes true to updateVisibility; nothing here sets it back to
            // false.
            setOnClickListener(::onButtonClick)
        }
    }

    private fun onButtonClick(v: View?) {
        viewModel.updateVisibility(true)
    }

    private fun registerAlbumItems(adapter: DefaultAdapter<Any>, width: Int, spanCount: Int) {

        val typeProjects = gridItemViewType

        adapter.viewTypeMap[Album::class] = typeProjects
        // Item ids come from the hash of the album id, so two ids with equal hash codes would
        // share one item id.
        adapter.itemIdSelectors[typeProjects] = { (it as Album).id.hashCode().toLong() }

        adapter.viewFactories[typeProjects] = {
            DefaultViewHolder(
                it,
                { bindAlbumItem(width, spanCount, it) }, {}, {}, {}, {},
            )
        }
    }

    private fun bindAlbumItem(width: Int, spanCount: Int, entry: DefaultViewHolderContext<Any>) {
        (entry.findView<TextView>(ViewIds.album_title)).setText((entry.value as Album).name)
        (entry.findView<TextView>(ViewIds.album_photo_count)).setText(getQuantityText(PluralIds.photo_count, (entry.value as Album).photoCount))

        (entry.findView<ImageView>(ViewIds.album_cover)).let {
            // The requested size is the column width, for example 1080 / 3 = 360. A missing cover
            // uri passes null to the loader.
            ImageLoader.load(it, (entry.value as Album).coverPhotoUri?.getAnalyticsParams(width / spanCount))
        }

        // The album is read from entry.value when the click happens, so a reused holder opens the
        // album it currently shows.
        entry.viewHolder.itemView.setOnClickListener { onAlbumClick((entry.value as Album).id) }
    }

    private fun registerTagItems(adapter: DefaultAdapter<Any>) {
        val typeItem = LayoutIds.item_placeholder

        adapter.viewTypeMap[PlaceholderMediaItem::class] = typeItem
        adapter.itemIdSelectors[typeItem] = { _ -> -1 }

        // Placeholder rows are inflated but bind nothing.
        adapter.viewFactories[typeItem] = {
            DefaultViewHolder(
                it,
                {}, {}, {}, {}, {},
            )
        }
    }

    private fun registerHeaderItem(adapter: DefaultAdapter<Any>) {

        val typeHeader = LayoutIds.item_header

        adapter.viewTypeMap[FacesFilterOption::class] = typeHeader
        adapter.itemIdSelectors[typeHeader] = { -1 }

        adapter.viewFactories[typeHeader] =  {
            DefaultViewHolder(
                it,
                ::bindHeaderItem, {}, {}, {}, {},
            )
        }
    }

    private fun bindHeaderItem(entry: DefaultViewHolderContext<Any>) {
        val text = getString(StringIds.item_header_text)
        entry.viewHolder.itemView.findViewById<TextView>(ViewIds.header_text).text = text
    }

    override fun onItemsChanged(items: List<Any>) {
        binding.run {
            adapter.submitList(items)
            // Section hints are built from the same list the adapter just received.
            fastScroller.setHints(buildSections(items))
            // A screen view is sent again on every item change, not only the first.
            updateSubtitle()
        }
    }

    /**
     * Returning false marks sharing as not handled by this screen.
     */
    override fun onShareSelected(): Boolean {
        return false
    }

    override val viewModel: AlbumOverviewViewModel
        get() = albumOverviewViewModel

    override fun onEditSelected(): Boolean {
        // The shown dialog is handed to setFilterFragment before the event is tracked. Returning
        // true marks the action handled.
        setFilterFragment(TagsOverviewFilterDialog().show(childFragmentManager))
        trackCurrentEvent("Filter")
        return true
    }

    override fun onDeleteSelected(): Boolean {
        return false
    }

    // Tracks the screen under a name that depends on the feature state, once it is known.
    private fun updateSubtitle() {
        val featureEnabled = viewModel.isFeatureEnabled() ?: return
        // The copy keeps the category and replaces only the type, for example "Overview" in place
        // of the screen name.
        tracker.trackScreenView(activity, getScreenState().copy(type = labelFor(featureEnabled)), isScreenFlagSet)
    }

    override fun configureAdapter(
        adapter: DefaultAdapter<Any>,
        width: Int,
        spanCount: Int,
    ) {
        // Each call maps a different item class, so the order does not change which layout a class
        // gets.
        registerAlbumItems(adapter, width, spanCount)
        registerTagItems(adapter)
        registerButtonItem(adapter)
        registerHeaderItem(adapter)
    }

    /**
     * The type set here is the one updateSubtitle replaces with the feature-dependent label.
     */
    override fun getScreenState() = ScreenState(
        type = getScreenName(),
        category = "Objects Online",
    )
}
