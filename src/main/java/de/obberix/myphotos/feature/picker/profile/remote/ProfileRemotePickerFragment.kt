/*
 * Profile photo picker over the user's online timeline, built on MediaCropFragment with a
 * fragment-scoped MediaListViewModel and the "Online" crop source. Unlike the device picker, it
 * requests no media permission. onViewReady sets the Timeline fetch type directly, refresh goes
 * straight to the view model, and finishing navigates up.
 */
package de.obberix.myphotos.feature.picker.profile.remote

import app.analytics.ScreenState
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.media.crop.MediaCropFragment
import de.obberix.myphotos.usecase.media.FetchType
import app.media.viewmodel.MediaListViewModel

class ProfileRemotePickerFragment : MediaCropFragment() {
    private val header = ScreenState("Photo Picker Online", "My Account")

    override fun getScreenState(): ScreenState {
        return header
    }

    private val pickerViewModel: MediaListViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MediaListViewModel::class)
    }

    override fun getViewModel(): MediaListViewModel {
        return this.pickerViewModel
    }

    override fun getCropSource(): String = "Online"

    override fun onViewReady() {
        getViewModel().setFetchType(FetchType.Timeline(true))
    }

    override fun onFinish() {
        findNavController().navigateUp()
    }

    override fun refresh() {
        getViewModel().refresh()
    }
}
