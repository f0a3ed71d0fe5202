/*
 * Base fragment that lets the user pick an image from a media grid and opens the crop screen for
 * it. On view creation it sets up the grid adapter with click handling and date headers, then
 * observes the view model's selected count. Tapping any item navigates to the crop destination
 * with that item's URI and the subclass's source string. Each emission of the selected count
 * clears the view model's selection.
 */
package app.media.crop

import account.model.BaseImage as Media
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.dateheader.registerDateHeader
import app.media.LiveDataObserver
import app.media.viewmodel.GeneralPickerFragment
import app.res.ResIdsGroupTwo
import app.ui.grid.setupBasicAdapter

abstract class MediaCropFragment : GeneralPickerFragment() {
    /**
     * Supplied by the subclass, read on every tap and sent under CROP_IMAGE_SOURCE.
     */
    abstract fun getCropSource(): String

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupMediaGrid()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Reset the selection whenever the observed count changes
        LiveDataObserver.observe(
            fragment = this,
            liveData = viewModel.selectedCount(),
            consumer = { resetSelection() },
        )
    }

    /**
     * Sets up the grid adapter and its date headers.
     */
    private fun setupMediaGrid() {
        adapter.setupBasicAdapter(
            adapter = adapter,
            builder = requestBuilder,
            onClick = ::onClick,
        )
        adapter.registerDateHeader(
            context = requireContext(),
        )
    }

    /**
     * Returns false for every action item, so none is reported as handled.
     */
    override fun onActionItemSelected(menuItem: MenuItem): Boolean = false

    private fun onClick(media: Media) {
        findNavController().navigate(
            ResIdsGroupTwo.cropImageDestination,
            bundleOf(
                "CROP_IMAGE_URI" to media.uri,
                "CROP_IMAGE_SOURCE" to getCropSource(),
            ),
        )
    }

    private fun resetSelection() {
        viewModel.clearSelection()
    }
}
