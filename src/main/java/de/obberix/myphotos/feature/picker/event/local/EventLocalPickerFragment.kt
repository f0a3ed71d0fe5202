/*
 * Lets the user pick media from the device and upload it into an existing event, on top of
 * ContainerFragment. onViewReady asks for media permissions and, once granted, switches the
 * fragment-scoped UploadViewModel to local media. refresh goes through the same permission gate
 * before reloading. The menu action uploads the selection to containerId. Each media-count event
 * from the view model is logged to analytics and then clears the selection, and onFinish only pops
 * the back stack.
 */
package de.obberix.myphotos.feature.picker.event.local

import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.container.ContainerFragment
import app.container.UploadViewModel
import de.obberix.myphotos.usecase.media.FetchType
import app.media.observeEvent
import permissions.requestMediaPermissions

class EventLocalPickerFragment : ContainerFragment() {
    private val screenInfo: ScreenState =
        ScreenState("Photo Picker Local", "Events Online")

    override fun getScreenState(): ScreenState = screenInfo

    private val pickerViewModel: UploadViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(UploadViewModel::class)
    }

    override fun getViewModel(): UploadViewModel = pickerViewModel

    /**
     * If permission is denied, no fetch type is set and the view model only receives
     * permissionDenied, so no local media is listed.
     */
    override fun onViewReady() {
        permissions.requestMediaPermissions(
            onGranted = { viewModel.setFetchType(FetchType.LocalMedia()) },
            onDenied = viewModel::permissionDenied
        )
    }

    override fun onFinish() {
        findNavController().popBackStack()
    }

    override fun refresh() {
        permissions.requestMediaPermissions(viewModel::refresh, viewModel::permissionDenied)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emitted count is first tracked and then the selection is cleared; for example, a
        // count of 3 is sent as photoCount "3".
        observeEvent(viewModel.getMediaCount()) { mediaCount: Int ->
            onMediaAdded(mediaCount)
        }
    }

    override fun onMenuAction() {
        getViewModel().upload(containerId)
    }

    private fun onMediaAdded(mediaCount: Int) {
        trackPhotosAdded(mediaCount)
        viewModel.clearSelection()
    }

    private fun trackPhotosAdded(mediaCount: Int) {
        trackScreenEvent(
            action = "Photos Add Initiated",
            screenState = screenInfo,
            data = mapOf(
                "spec.photoCount" to mediaCount.toString(),
                "spec.photoSource" to "Photos Local",
                "spec.photoTarget" to "Existing Event"
            )
        )
    }
}
