/*
 * Lets the user pick photos that are already online and link them into an existing collection. The
 * ContainerLinkedViewModel loads the timeline, and on the menu action it links the selection to
 * containerId. Its result event drives showLoadedPhotos, which tracks the count, shows a snackbar,
 * asks the activity-scoped RemoteAlbumDetailViewModel to reload the album and clears the
 * selection. Message events are shown as errors.
 */
package de.obberix.myphotos.feature.picker.album.remote

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import albums.overview.RemoteAlbumDetailViewModel
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.auth.errors.showError
import app.container.ContainerFragment
import app.container.ContainerLinkedViewModel
import app.media.LiveDataObserver
import app.media.showSnackbarText
import app.media.viewmodel.MediaListViewModel
import app.mediaselection.LinkToContainerParam
import app.res.StringIds
import de.obberix.myphotos.usecase.media.FetchType

class AlbumRemotePickerFragment : ContainerFragment() {

    private val screenInfo: ScreenState = ScreenState("Photo Picker Online", "Collections Online")

    private val pickerViewModel: MediaListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ContainerLinkedViewModel::class)
    }

    /**
     * Scoped to the activity rather than to this fragment, so the refresh reaches anything else
     * that holds the activity's instance. No locking is used, because it is only read from a
     * LiveData observer on the main thread.
     */
    private val activityViewModel: RemoteAlbumDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        (ViewModelProvider(this.requireActivity(), viewModelFactory).get(RemoteAlbumDetailViewModel::class))
    }

    private fun showLoadedPhotos(param: LinkToContainerParam) {
        // The count comes from the result's mediaItems, not from the current selection. For
        // example, three items in the result give a snackbar text built from photosAddedCount with
        // 3.
        val mediaCount = param.mediaItems.size
        (this).trackPhotosAdd(mediaCount)
        val text = getString(StringIds.photosAddedCount, mediaCount)
        (showSnackbarText(text))
        activityViewModel.refreshAlbum(param.containerId.id)
        getViewModel().clearSelection()
    }

    private fun trackPhotosAdd(amount: Int) {
        (this).trackScreenEvent(
            "Photos Add Initiated",
            getScreenState(),
            (mapOf(
                "spec.photoCount" to amount.toString(),
                "spec.photoSource" to "Photos Online",
                "spec.photoTarget" to "Existing Collection"
            ))
        )
    }

    override fun getViewModel(): ContainerLinkedViewModel = pickerViewModel as ContainerLinkedViewModel

    override fun onViewReady() {
        // Unlike the local pickers, no media permission is requested before the timeline fetch
        // type is set.
        getViewModel().setFetchType(FetchType.Timeline())
    }

    override fun refresh() {
        getViewModel().refresh()
    }

    override fun getScreenState(): ScreenState = screenInfo

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LiveDataObserver.observeEvent(this, getViewModel().result) { param -> showLoadedPhotos(param) }
        LiveDataObserver.observeEvent(this, getViewModel().messages) { showError(it) }
    }

    override fun onMenuAction() {
        (getViewModel().linkToContainer(containerId))
    }

}
