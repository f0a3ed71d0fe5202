/*
 * Profile photo picker over media on the device. It plugs a fragment-scoped MediaListViewModel,
 * the "Device" crop source and its analytics header into MediaCropFragment. Both the first load
 * and each refresh go through the media permission request first. The view model only fetches once
 * access is granted, and gets permissionDenied otherwise. Finishing goes up one navigation step.
 */
package de.obberix.myphotos.feature.picker.profile.local

import app.analytics.ScreenState
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.media.crop.MediaCropFragment
import de.obberix.myphotos.usecase.media.FetchType
import app.media.viewmodel.MediaListViewModel
import permissions.requestMediaPermissions

class ProfileLocalPickerFragment : MediaCropFragment() {
    private val header = ScreenState("Photo Picker Local", "My Account")

    override fun getScreenState(): ScreenState {
        return header
    }

    private val pickerViewModel: MediaListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MediaListViewModel::class)
    }

    override fun getViewModel(): MediaListViewModel {
        return this.pickerViewModel
    }

    override fun getCropSource() = "Device"

    override fun onViewReady() {
        // The first argument runs when permission is granted and the second when it is denied; on
        // grant the view model starts fetching local media.
        permissions.requestMediaPermissions({
            getViewModel().setFetchType(FetchType.LocalMedia(true))
        }, getViewModel()::permissionDenied)
    }

    override fun onFinish() {
        findNavController().navigateUp()
    }

    override fun refresh() {
        permissions.requestMediaPermissions(getViewModel()::refresh, getViewModel()::permissionDenied)
    }
}
