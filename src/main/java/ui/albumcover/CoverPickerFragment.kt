/*
 * A picker screen that shows a remote container's media in a grid and makes the tapped photo that
 * container's cover. A subclass supplies the container id, view model and screen state. Once the
 * view exists, the grid and observers are set up, and onViewReady points the view model's fetch at
 * the container. A tap calls updateCover through getCoverSelection, and the screen finishes when
 * the view model reports a cover update.
 */
package ui.albumcover

import account.model.BaseImage
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.analytics.ScreenState
import app.dateheader.registerDateHeader
import app.media.observeEvent
import app.media.viewmodel.GeneralPickerFragment
import app.media.viewmodel.MediaListViewModel
import app.ui.grid.setupBasicAdapter
import cover.CoverSelection
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.usecase.media.FetchType

abstract class CoverPickerFragment : GeneralPickerFragment() {
    abstract val containerId: ContainerId
    abstract val coverPickerViewModel: CoverPickerViewModel
    abstract val screenInfo: ScreenState

    override fun getViewModel(): MediaListViewModel = coverPickerViewModel

    override fun getScreenState(): ScreenState = screenInfo

    /** Takes the picked photo as the container's cover; the picker's own view model unless a screen names another. */
    open fun getCoverSelection(): CoverSelection = coverPickerViewModel

    /**
     * Read only on first access, and that first read throws if the arguments bundle or its
     * ALBUM_ID string is missing.
     */
    protected val albumId: String by lazy {
        arguments?.getString(ARG_ALBUM_ID) ?: throw IllegalArgumentException("Requires argument with the key $ARG_ALBUM_ID")
    }

    companion object {
        private const val ARG_ALBUM_ID = "ALBUM_ID"
    }

    override fun onViewReady() {
        coverPickerViewModel.setFetchType(FetchType.RemoteContainer(id = containerId))
    }

    private fun setCoverFor(media: BaseImage) = getCoverSelection().updateCover(media.id, containerId)

    private fun finishWithResult() {
        coverPickerViewModel.clearSelection()
    }

    private fun setupMediaGrid() {
        adapter.setupBasicAdapter(adapter, requestBuilder, onClick = ::setCoverFor)
        adapter.registerDateHeader(requireContext())
    }

    /**
     * Returning false means this screen handles no action menu items itself.
     */
    override fun onActionItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    override fun refresh() {
        coverPickerViewModel.refreshItems()
    }

    private fun observeViewModel() {
        // A cover update event closes the screen, while a media count event only clears the
        // selection.
        observeEvent(coverPickerViewModel.coverUpdates) { onFinish() }
        observeEvent(coverPickerViewModel.getMediaCount()) { finishWithResult() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMediaGrid()
        observeViewModel()
    }
}
