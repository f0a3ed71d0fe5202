/*
 * Shows one person's face album as a grid. configureGridColumns registers the person header, the
 * media cells, a filter bar, placeholder items and filter chips on one SpanSizeAdapter. The three
 * view models come from an activity-scoped provider, so they outlive this fragment; the
 * MediaCreationViewModel is stored under SCREEN_NAME. After the base view is set up, onViewCreated
 * subscribes to selection errors and album edit actions. Taps open the lightbox, the face edit
 * dialog, the filter dialog or the person-photos screen, and most of them update sharedViewModel's
 * state type.
 */
package de.obberix.myphotos.feature.faces

import app.gridspan.SpanSizeAdapter
import navargs.AlbumArguments
import albumheader.AbstractAlbumDetailFragment
import ui.album.AlbumHeaderItem
import ui.album.bindSelection as bindHeaderSelection
import album.viewmodel.AlbumEditAction
import album.viewmodel.AlbumSettingsViewModel
import app.analytics.ScreenState
import analytics.pageViewName
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.DrawableIds
import app.res.ResIdsGroupSeven as PluralIds
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds
import albums.overview.AbstractAlbumViewModel as ContainerOptions
import account.model.BaseImage as Media
import app.auth.errors.showError
import valretor.ValreTorDialog as FaceEditDialog
import app.filter.FilterBar
import app.filter.bindChips as bindFilterBar
import app.filter.registerFilterAdapter as registerFilterChips
import ui.filter.FacesDetailFilterDialog
import app.ui.grid.setupMediaAdapter
import app.lightbox.showMedia
import app.media.observeEvent
import app.albums.ui.MediaCreationViewModel
import app.albums.ui.MenuEntry
import app.albums.ui.RemoteSelectionDialog
import placeholder.PlaceholderMediaItem
import app.recycler.ViewHolderContext
import selection.bindSelectionView as bindSelection
import app.settings2.SettingsStore
import app.resources2.getQuantityText
import kotlin.collections.firstOrNull
import kotlin.LazyThreadSafetyMode

class FacesDetailFragment : AbstractAlbumDetailFragment() {

    /**
     * Holds the filter dialog once it is shown, so currentScreenName can report "Filter" while it
     * is visible; it stays null until onLinkToAlbumRequested runs.
     */
    private var filterFragment: Fragment? = null

    private val contextHelper by lazy { SettingsStore(requireContext()) }

    /**
     * NONE does no synchronization on first access, and requireActivity throws if the fragment is
     * not attached, so the first read must happen while the fragment is attached.
     */
    private val viewModel: AlbumSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[AlbumSettingsViewModel::class]
    }

    private val facesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[FacesViewModel::class]
    }

    /**
     * Stored under SCREEN_NAME, so this screen gets its own MediaCreationViewModel in the
     * activity's store, apart from instances created under other keys.
     */
    private val photoSource by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SCREEN_NAME, MediaCreationViewModel::class.java)
    }

    //region Configuration
    override val screenName: String
        get() = SCREEN_NAME

    override fun onEditRequested() {
        // The title is read only when the first list item is an AlbumHeaderItem; an empty or
        // unloaded list, or any other first item, passes null to the dialog.
        val title = (albumViewModel.mediaList.value?.firstOrNull() as? AlbumHeaderItem)?.title
        RemoteSelectionDialog.newInstance(title, SCREEN_NAME)
            .showDialog(childFragmentManager)
    }

    override fun onMediaActionRequested() {

    }

    override fun onLinkToAlbumRequested(): Boolean {
        // Keeps the shown dialog so its visibility can later choose the screen name; the state
        // type is set to the same "Filter" string.
        filterFragment = FacesDetailFilterDialog()
            .showIn(childFragmentManager)
        sharedViewModel.updateStateType("Filter")
        return true
    }

    override val listController: FacesViewModel
        get() = facesViewModel

    override val selectionViewModel: MediaCreationViewModel get() = photoSource

    override val albumViewModel: AlbumSettingsViewModel
        get() = viewModel

    private fun currentScreenName(): String {
        val fragment = filterFragment
        // For example, while the filter dialog is on screen this returns "Filter"; once it is
        // hidden or removed, isVisible is false and the name comes from mediaViewModel.
        return if (fragment != null && fragment.isVisible) "Filter" else pageViewName(mediaViewModel)
    }

    override fun getScreenState(): ScreenState {
        return ScreenState(currentScreenName(), "Persons Online")
    }

    //endregion Configuration

    //region View Binding
    override fun configureGridColumns(
        adapter: SpanSizeAdapter,
        width: Int,
    ) {

        adapter.registerFacesPerson()

        // Media cells receive the rating-bar setting from SettingsStore and call onMediaClick when
        // tapped.
        adapter
            .setupMediaAdapter(
                selectionViewModel,
                mediaAdapter,
                requestBuilder,
                contextHelper.useRatingBar,
                ::onMediaClick
            )

        adapter.registerFilterAdapter()
        adapter.registerFacesPersonHeader()
        adapter.registerFilterChips()
    }

    override val containerViewId: Int
        get() = ResIdsGroupTwo.facesDetailContainer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so the observers below attach to a fully created view.
        super.onViewCreated(view, savedInstanceState)
        registerViewModels()
    }

    private fun registerViewModels() {

        observeEvent(selectionViewModel.errorState) {
            showError(it)
        }

        // A rename and a cover change both reload the album by albumId; every other action is
        // ignored.
        observeEvent(albumViewModel.editAction) {
            when (it){
                AlbumEditAction.CHANGE_NAME -> {
                    albumViewModel.refreshAlbum(albumId)
                }
                AlbumEditAction.CHANGE_COVER->{
                    albumViewModel.refreshAlbum(albumId)
                }
                else -> {}
            }

        }
    }

    private fun onMediaClick(media: Media) {
        mediaViewModel.showMedia(
            albumViewModel.visibleItems.value ?: emptyList(),
            media,
            hiddenMenuIds
        )
        sharedViewModel.updateStateType("Photo Detail View")
    }

    fun navigateToPersonPhotos():Boolean {
        findNavController().navigate(ResIdsGroupTwo.actionPersonPhotos, AlbumArguments.create(albumId))
        return true
    }

    override fun getContainerOptions(state: ContainerOptions.OptionsMenuState): List<MenuEntry> {
        val mediaOptions = ArrayList<MenuEntry>()
        // The person-photos entry is offered only when showRating is true; otherwise an empty list
        // is returned.
        if (state.showRating) {
            mediaOptions.addPersonPhotosEntry()
        }
        return mediaOptions
    }

    /**
     * Returns the Boolean from add, which getContainerOptions ignores.
     */
    private fun MutableList<MenuEntry>.addPersonPhotosEntry(): Boolean {
        return add(MenuEntry(
            StringIds.personPhotos,
            DrawableIds.personPhotos,
        ) {
            navigateToPersonPhotos()
        })
    }

    private fun SpanSizeAdapter.registerFacesPerson() {
        // Duplicate titles, or titles with equal hash codes, give equal item ids.
        register<AlbumHeaderItem>(
            Person,
            // the person's title serves as stable item id
            itemId = { it.title.hashCode().toLong() },
            onViewAttachedToWindow = {
                bindHeaderSelection(selectionViewModel)
            },
            onBindViewHolder = {
                bindFaceItem()
            },
        )
    }

    private fun SpanSizeAdapter.registerFacesPersonHeader() {
        // The view type doubles as the item id, so every placeholder shares one id.
        registerWithViewTypeAsId<PlaceholderMediaItem>(Header)
    }

    private fun SpanSizeAdapter.registerFilterAdapter() {
        registerWithViewTypeAsId<FilterBar>(
            Filter,
            onBindViewHolder = {
                bindFilterBar(albumViewModel)
            })
    }

    private fun ViewHolderContext<AlbumHeaderItem>.bindFaceItem() {

        // The cast throws if the faceName view is not a TextView.
        val personTextView = findView(ResIdsGroupTwo.faceName) as TextView

        personTextView.apply {

            text = value.title

            setOnClickListener {
                showEditDialog()
            }
        }

        // Chooses the plural form for value.photoCount, so a count of 1 and a count of 5 can use
        // different wording.
        val count = viewHolder.itemView.getQuantityText(
            PluralIds.photoCount,
            value.photoCount
        )

        (findView(ResIdsGroupTwo.facePhotoCount) as TextView).text = count

        bindSelection(selectionViewModel, ResIdsGroupTwo.selectionOverlay, ResIdsGroupTwo.selectionCheckBox)
    }
    //endregion View Binding

    //region Details
    private fun showEditDialog() {
        // Throws IllegalArgumentException if the name is tapped before the album has loaded.
        val album = requireNotNull(albumViewModel.album.value)
        FaceEditDialog.newInstance(album)
            .show(childFragmentManager)
    }

    companion object {
        internal const val SCREEN_NAME = "key_faces"

    }

    //endregion Details
}

/**
 * View-type ids used by the register functions above; each one selects one item layout.
 */
private val Header = ResIdsGroupFour.placeholderItem
private val Filter: Int = ResIdsGroupFour.filterBarItem
private val Person: Int = ResIdsGroupFour.facesHeaderItem
