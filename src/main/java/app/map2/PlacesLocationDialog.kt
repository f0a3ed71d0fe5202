/*
 * Shows the media of the current place album in a spaced grid with a fast scroller, inside a
 * bottom sheet. State comes from an activity-scoped MapViewModel. Each state change updates the
 * footer name, the header count, the grid list and the error card. Tapping an item hands the
 * album's items and the tapped media to the activity-scoped LightBoxViewModel, records the page
 * name and dismisses the sheet. The grid and fast scroller are set up before the observers are
 * registered.
 */
package app.map2

import account.model.Album
import account.model.HasDifferId
import account.model.BaseImage as Media
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.pageViewName
import app.auth.errors.AppError
import app.auth.errors.bindErrorCard
import app.date.formatRelativeDateWithDefaults
import app.gridspan.SpanSizeAdapter
import app.gridspan.createTargetDimension
import app.lightbox.LightBoxViewModel
import app.lightbox.showMedia
import app.media.observe
import app.media.observeEvent
import app.res.BaseBottomSheetFragment
import app.res.DimenIds
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupSeven
import app.res.ResIdsGroupThree
import app.res.StringIds
import app.resources2.getDimensionPixelSize
import app.resources2.getInteger
import app.ui.binding.DialogPlacesLocationBinding
import app.ui.grid.GridLayouts
import app.ui.grid.SpacingItemDecoration
import app.ui.grid.setupBasicAdapter
import viewbinding.viewBinding
import com.bumptech.glide.RequestBuilder
import javax.inject.Inject

class PlacesLocationDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialog_places_location) {
    companion object

    @Inject internal lateinit var requestBuilder: RequestBuilder<Drawable>

    private val binding by viewBinding(DialogPlacesLocationBinding::bind)

    /**
     * Scoped to the activity rather than this fragment, so the sheet reads the same map state as
     * the rest of that activity.
     */
    private val placesViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[MapViewModel::class]
    }

    private val mediaViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[LightBoxViewModel::class]
    }

    private val adapter by lazy {
        // Stable item ids are derived from the media id, as setupBasicAdapter registers them.
        SpanSizeAdapter(
            targetDimension = requireContext().createTargetDimension()
        )
    }

    /**
     * The cancel is forwarded only when the parent fragment implements OnCancelListener. Otherwise
     * nothing beyond the default handling runs.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        (parentFragment as? DialogInterface.OnCancelListener)?.onCancel(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Re-reports the page name from the lightbox model on every resume, so analytics reflect
        // this screen again after returning to it.
        sharedViewModel.updateStateType(mediaViewModel.pageViewName())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupFastScroller(view)
        observeViewModels()
    }

    /**
     * A null album leaves the footer, header and grid as they were. The error card is bound on
     * every state, including the default AppError.Silent.
     */
    private fun onStateChanged(state: PlacesState) {
        state.currentAlbum?.let(::showAlbum)

        showError(state.error)
    }

    private fun showError(error: AppError) {
        binding.errorLayout.bindErrorCard(error) {
            // A retry only asks for a refresh. Its result comes back through stateLiveData and
            // onStateChanged.
            placesViewModel.refreshAlbum()
        }
    }

    private fun trackOverview() {
        sharedViewModel.updateStateType("Overview")
    }

    private fun onClick(media: Media) {
        // The whole album list is passed so the lightbox can page through it. The sheet then
        // dismisses itself.
        mediaViewModel.showMedia(placesViewModel.getAlbumItems(), media)
        sharedViewModel.updateStateType("Photo Detail View")
        dismiss()
    }

    private fun showAlbum(album: Album) {
        binding.footerView.text = album.name ?: getText(StringIds.album_title_fallback)

        // When media is null, the header keeps its previous text. For 12 items, 12 is used both to
        // pick the plural form and as the format argument.
        album.media?.let { media ->
            binding.headerView.text = resources.getQuantityString(
                ResIdsGroupSeven.media_count,
                media.size,
                media.size
            )
        }

        adapter.submitList(album.media?.toList())
    }

    private fun setupFastScroller(view: View) {
        // The bubble text for each scrolled position comes from fastScrollLabel.
        binding.fastScroller.attachRecyclerView(
            recyclerView = binding.recyclerView,
            minSize = 50,
            bubbleTextProvider = { fastScrollLabel(view, it) })
    }

    /**
     * Only Media items get a label: any other item type throws. A new item type in this adapter
     * needs its own branch here.
     */
    private fun fastScrollLabel(view: View, position: Int): String {
        return when (val item = adapter.getItemAt(position)) {
            is Media -> item.metadata.timestamp
                .formatRelativeDateWithDefaults(view.context)
            else -> throw IllegalArgumentException("No fast scroller support for $item")
        }
    }

    private fun observeViewModels() {
        observe(placesViewModel.stateLiveData, ::onStateChanged)
        observeEvent(mediaViewModel.navigationEvents) { trackOverview() }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            addItemDecoration(
                SpacingItemDecoration(
                    getDimensionPixelSize(DimenIds.grid_spacing),
                    ResIdsGroupFour.spacing_excluded_item
                )
            )

            setItemViewCacheSize(getInteger(ResIdsGroupThree.item_view_cache_size))

            adapter = this@PlacesLocationDialog.adapter
            // The lambda reads spanSizeHelper lazily, when the layout asks for span sizes, not at
            // creation time.
            layoutManager = GridLayouts.create(context) { this@PlacesLocationDialog.adapter.spanSizeHelper }

            this@PlacesLocationDialog.adapter.setupBasicAdapter(
                adapter = this@PlacesLocationDialog.adapter,
                builder = requestBuilder,
                onClick = ::onClick
            )
        }
    }

    /**
     * The fixed tag lets the FragmentManager look this sheet up again by tag.
     */
    fun showPlacesDialog(manager: FragmentManager) {
        show(manager, "PlacesLocationDialog")
    }
}
