/*
 * Lets the user pick photos from the device and upload them into an existing collection identified
 * by containerId. Once the view is ready, media permissions are requested, and if they are granted
 * the UploadViewModel is told to load local media. The menu action starts the upload. Each
 * media-count event the view model emits is tracked for analytics and clears the selection, and
 * onFinish goes back one step.
 */
package de.obberix.myphotos.feature.picker.album.local

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import app.container.ContainerFragment
import app.container.UploadViewModel
import app.media.LiveDataObserver
import app.media.viewmodel.MediaListViewModel
import permissions.requestMediaPermissions
import de.obberix.myphotos.usecase.media.FetchType

class AlbumLocalPickerFragment : ContainerFragment() {

    private val screenInfo: ScreenState = ScreenState("Photo Picker Local", "Collections Online")

    private val pickerViewModel: MediaListViewModel by lazy {
        // Scoped to this fragment; the instance is created as UploadViewModel, which is what lets
        // the cast in getViewModel succeed.
        ViewModelProvider(this, viewModelFactory).get(UploadViewModel::class)
    }

    override fun getViewModel(): UploadViewModel = pickerViewModel as UploadViewModel

    private fun trackPhotosAdd(mediaCount: Int) {
        (this).trackScreenEvent(
            "Photos Add Initiated",
            getScreenState(),
            (mapOf(
                "spec.photoCount" to mediaCount.toString(),
                "spec.photoSource" to "Photos Local",
                "spec.photoTarget" to "Existing Collection"
            ))
        )
    }

    private fun onPhotosAdded(mediaCount: Int) {
        (this).trackPhotosAdd(mediaCount)
        getViewModel().clearSelection()
    }

    override fun onViewReady() {
        // The fetch type is set only in the granted callback; a denial goes to the view model's
        // permissionDenied instead.
        permissions.requestMediaPermissions({ getViewModel().setFetchType((FetchType.LocalMedia())) }, getViewModel()::permissionDenied)
    }

    override fun onFinish() {
        (getView())?.post { findNavController().popBackStack() }
    }

    override fun refresh() {
        permissions.requestMediaPermissions({ getViewModel().refresh() }, getViewModel()::permissionDenied)
    }

    override fun getScreenState(): ScreenState = screenInfo

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LiveDataObserver.observeEvent(this, getViewModel().getMediaCount()) { count -> onPhotosAdded(count.toInt()) }
    }

    override fun onMenuAction() {
        (getViewModel().upload(containerId))
    }

}
