package de.obberix.myphotos.feature.faces

import app.gridspan.SpanSizeAdapter
import albumargs.createAlbumArguments
import albumheader.AbstractAlbumDetailFragment
import ui.album.AlbumHeaderItem
import albumheader.bindHeaderSelection
import album.viewmodel.AlbumEditAction
import album.viewmodel.AlbumSettingsViewModel
import app.analytics.ScreenState
import analytics.trackingName
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.DrawableIds
import app.PluralIds
import app.res.ResIdsGroupFour
import app.res.ResIdsGroupTwo
import app.res.StringIds
import containeroptions.ContainerOptions
import data.Media
import errors.showError
import faceedit.FaceEditDialog
import app.filter.FilterBar
import filter.bindFilterBar
import filter.registerFilterChips
import ui.filter.FacesDetailFilterDialog
import grid.setupMediaAdapter
import lightbox.showMedia
import livedata.observe
import app.albums.ui.MediaCreationViewModel
import app.albums.ui.MenuEntry
import app.albums.ui.RemoteSelectionDialog
import placeholder.PlaceholderMediaItem
import app.recycler.ViewHolderContext
import selection.bindSelection
import app.settings2.SettingsStore
import viewext.getQuantityText
import kotlin.collections.firstOrNull
import kotlin.LazyThreadSafetyMode

class FacesDetailFragment : AbstractAlbumDetailFragment() {

    private var filterFragment: Fragment? = null

    private val contextHelper by lazy { SettingsStore(requireContext()) }

    /**
     * Shared at activity scope, so the same instance is seen by every fragment of this activity
     * using this factory; no thread-safety lock is needed because it is only touched on the main
     * thread.
     */
    private val viewModel: AlbumSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[AlbumSettingsViewModel::class]
    }

    private val facesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory)[FacesViewModel::class]
    }

    private val photoSource by lazy(LazyThreadSafetyMode.NONE) {
        // Keyed by SCREEN_NAME so this screen gets its own MediaCreationViewModel instead of
        // sharing the default-keyed one in the activity store.
        ViewModelProvider(requireActivity(), viewModelFactory).get(SCREEN_NAME, MediaCreationViewModel::class.java)
    }

    //region Configuration
    override val screenName: String
        get() = SCREEN_NAME

    override fun onEditRequested() {
        // The title comes from the first header item only when it is an AlbumHeaderItem; an empty
        // or differently typed list passes a null title.
        val title = (getAlbumViewModel().headerItems.value?.firstOrNull() as? AlbumHeaderItem)?.title
        RemoteSelectionDialog.newInstance(title, SCREEN_NAME)
            .showDialog(childFragmentManager)
    }

    override fun onMediaActionRequested() {

    }

    override fun onLinkToAlbumRequested(): Boolean {
        // The dialog is kept so currentScreenName can report "Filter" while it is visible;
        // returning true marks the request as handled.
        filterFragment = FacesDetailFilterDialog()
            .showIn(childFragmentManager)
        tracker.trackScreen("Filter")
        return true
    }

    override fun getContentViewModel(): FacesViewModel {
        return facesViewModel
    }

    override fun getSelectionViewModel():MediaCreationViewModel   =  photoSource

    override fun getAlbumViewModel(): AlbumSettingsViewModel {
        return viewModel
    }

    private fun currentScreenName(): String {
        val fragment = filterFragment
        // A filter dialog that was created but is no longer visible falls back to the lightbox
        // tracking name.
        return if (fragment != null && fragment.isVisible) "Filter" else lightBoxViewModel.trackingName()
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

        // Registration order matters only in that each view type must be registered before the
        // adapter binds items of that type.
        adapter.registerFacesPerson()

        adapter
            .setupMediaAdapter(
                selectionViewModel = getSelectionViewModel(),
                selection = stringRef,
                requestBuilder = requestBuilder,
                useRatingBar = contextHelper.userRatingBar,
                clickCallback = ::onMediaClick
            )

        adapter.registerFilterAdapter()
        adapter.registerFacesPersonHeader()
        adapter.registerFilterChips()
    }

    override fun getContainerViewId(): Int {
        return ResIdsGroupTwo.facesDetailContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerViewModels()
    }

    private fun registerViewModels() {

        observe(getSelectionViewModel().errorState) {
            showError(it)
        }

        observe(getAlbumViewModel().actions) {
            when (it){
                AlbumEditAction.CHANGE_NAME -> {
                    // Both name and cover changes reload the album so the header shows the new
                    // values; other actions are ignored here.
                    getAlbumViewModel().refresh(albumId)
                }
                AlbumEditAction.CHANGE_COVER->{
                    getAlbumViewModel().refresh(albumId)
                }
                else -> {}
            }

        }
    }

    private fun onMediaClick(media: Media) {
        lightBoxViewModel.showMedia(
            mediaList = getAlbumViewModel().visibleItems.value ?: emptyList(),
            initial = media,
            hiddenMenuIds = hiddenMenuIds
        )
        tracker.trackScreen("Photo Detail View")
    }

    fun navigateToPersonPhotos():Boolean {
        findNavController().navigate(ResIdsGroupTwo.actionPersonPhotos, createAlbumArguments(albumId))
        return true
    }

    override fun getContainerOptions(state: ContainerOptions.State): List<MenuEntry> {
        val mediaOptions = ArrayList<MenuEntry>()
        // The person-photos entry is offered only when the container state has showRating set;
        // otherwise the menu is empty.
        if (state.showRating) {
            mediaOptions.addPersonPhotosEntry()
        }
        return mediaOptions
    }

    private fun MutableList<MenuEntry>.addPersonPhotosEntry(): Boolean {
        return add(MenuEntry(
            menuId = StringIds.personPhotos,
            iconId = DrawableIds.personPhotos,
            onSelected =  {
                navigateToPersonPhotos()
            }
        ))
    }

    private fun SpanSizeAdapter.registerFacesPerson() {
        register<AlbumHeaderItem>(
            Person,
            // the person's title serves as stable item id
            itemId = { it.title.hashCode().toLong() },
            onViewAttachedToWindow = {
                bindHeaderSelection(getSelectionViewModel())
            },
            onBindViewHolder = {
                bindFaceItem()
            },
        )
    }

    private fun SpanSizeAdapter.registerFacesPersonHeader() {
        // Header and filter items use their view type as id, so at most one of each can exist in
        // the list without id clashes.
        registerWithViewTypeAsId<PlaceholderMediaItem>(Header)
    }

    private fun SpanSizeAdapter.registerFilterAdapter() {
        registerWithViewTypeAsId<FilterBar>(
            Filter,
            onBindViewHolder = {
                bindFilterBar(getAlbumViewModel())
            })
    }

    private fun ViewHolderContext<AlbumHeaderItem>.bindFaceItem() {

        val personTextView = findView(ResIdsGroupTwo.faceName) as TextView

        personTextView.apply {

            text = value.title

            setOnClickListener {
                showEditDialog()
            }
        }

        // The plural resource picks the wording by photoCount, for example 1 gives the singular
        // form and 5 the plural form.
        val count = viewHolder.itemView.getQuantityText(
            PluralIds.photoCount,
            value.photoCount
        )

        (findView(ResIdsGroupTwo.facePhotoCount) as TextView).text = count

        bindSelection(getSelectionViewModel(), ResIdsGroupTwo.selectionOverlay, ResIdsGroupTwo.selectionCheckBox)
    }
    //endregion View Binding

    //region Details
    private fun showEditDialog() {
        // Throws if the album has not loaded yet; the name is only clickable after a header item
        // was bound, which normally follows loading.
        val album = requireNotNull(getAlbumViewModel().album.value)
        FaceEditDialog.newInstance(album)
            .open(childFragmentManager)
    }

    companion object {
        internal const val SCREEN_NAME = "key_faces"

    }

    //endregion Details
}

/**
 * These view types come from the shared resource id group so they cannot clash with other item
 * types in the same adapter.
 */
private const val Header = ResIdsGroupFour.placeholderItem
private const val Filter: Int = ResIdsGroupFour.filterBarItem
private const val Person: Int = ResIdsGroupFour.facesHeaderItem
