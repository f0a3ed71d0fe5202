/*
 * Links photos that are already online, taken from the timeline, to an existing event rather than
 * uploading them. onViewCreated subscribes to the result events of the fragment-scoped
 * ContainerLinkedViewModel and then calls onViewReady, which selects the timeline fetch type. The
 * menu action links the current selection to containerId. Each result is tracked, announced with
 * its count, makes the activity-scoped SearchViewModel reload that container's album, and clears
 * the selection. refresh reloads without any permission check.
 */
package de.obberix.myphotos.feature.picker.event.remote

import albums.overview.SearchViewModel
import app.analytics.ScreenState
import app.analytics.trackScreenEvent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.container.ContainerFragment
import app.container.ContainerLinkedViewModel
import app.res.StringIds
import app.mediaselection.LinkToContainerParam
import de.obberix.myphotos.usecase.media.FetchType
import app.media.observeEvent
import app.media.showSnackbarText as showSnackbarTextDefault

class EventRemotePickerFragment : ContainerFragment() {

    private val screenInfo: ScreenState =
        ScreenState("Photo Picker Online", "Events Online")

    private val pickerViewModel: ContainerLinkedViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ContainerLinkedViewModel::class)
    }

    override fun getViewModel(): ContainerLinkedViewModel = pickerViewModel

    override fun getScreenState(): ScreenState = screenInfo

    private val selectionViewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SearchViewModel::class)
    }

    override fun onViewReady() {
        viewModel.setFetchType(FetchType.Timeline())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Observing first means the result subscription already exists when the timeline fetch is
        // requested.
        onViewReady()
    }

    override fun onMenuAction() {
        getViewModel().linkToContainer(containerId)
    }

    override fun refresh() {
        viewModel.refresh()
    }

    private fun observeViewModel() {
        observeEvent(getViewModel().result, ::onMediaLinkedToEvent)
    }

    private fun onMediaLinkedToEvent(linkResults: LinkToContainerParam) {
        // The count comes from the items in the result, not from the current selection; for
        // example, 5 linked items give photoCount "5" and a message formatted with 5.
        val photoCount = linkResults.mediaItems.size

        trackPhotosAdded(photoCount)

        val message = getString(StringIds.photosAdded, photoCount)
        showSnackbarTextDefault(message)

        // Uses the container id carried by the result.
        selectionViewModel.refreshAlbum(linkResults.containerId.id)

        // The selection is cleared last, after everything above has read the result.
        getViewModel().clearSelection()
    }

    override fun onFinish() {
        findNavController().popBackStack()
    }

    private fun trackPhotosAdded(amount: Int) {
        trackScreenEvent(
            "Photos Add Initiated",
            screenInfo,
            mapOf(
                "spec.photoCount" to amount.toString(),
                "spec.photoSource" to "Photos Online",
                "spec.photoTarget" to "Existing Event"
            )
        )
    }
}
