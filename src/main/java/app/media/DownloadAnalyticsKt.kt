package app.media

import app.albums.ui.MediaCreationViewModel
import app.analytics.trackScreenEvent
import app.res.BaseFragment
import app.res.StringIds

/** Sends the "Download Photos Tapped" analytics event as well as shows a Snackbar and
 * triggers download of the photos via the ViewModel. */
fun BaseFragment.trackDownloadTapped(viewModel: MediaCreationViewModel) {
    // Counted before clearSelection, which would otherwise reset it to zero.
    val count = (viewModel.getSelectedItems()?.size ?: 0).toString()
    trackScreenEvent(
            "Download Photos Tapped", getScreenState(),
            mapOf("spec.photoCount" to count))
    showSnackbarRes(StringIds.downloadPhotosStarted)
    // Download starts before the selection is cleared, so it still sees the chosen photos.
    viewModel.downloadSelection()
    viewModel.clearSelection()
}
