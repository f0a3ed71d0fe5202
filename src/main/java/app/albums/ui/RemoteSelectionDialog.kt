/*
 * Upload sheet for choosing where remote photos go, backed by a media creation view model that is
 * shared through the activity. When its view is created, it asks the view model to reload,
 * observes its errors and completion, and only then runs the base class's setup. Picking an album
 * or event links the selection to that container and stores its id. A completed action closes the
 * sheet. The retry and cancel hooks open album or event creation dialogs that receive the same
 * name hint and key.
 */
package app.albums.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import app.auth.errors.AppError
import app.auth.errors.showError
import app.media.observeEvent
import app.res.trackAction
import app.settings2.SettingsStore
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import upload.UploadDialog
import upload.UploadSource

class RemoteSelectionDialog : UploadDialog() {
    /**
     * Built from the fragment's context on first use, so it must not be read before the fragment
     * is attached.
     */
    private val helper: SettingsStore by lazy { SettingsStore(requireContext()) }
    private val nameHint: String? by lazy { readNameHint() }

    private val viewModelKey: String? by lazy { readViewModelKey() }
    override val viewModel by lazy { createViewModel() }
    override val analytics = ScreenState(type = "Photos Upload", category = "Photos Online")
    override val source = UploadSource.REMOTE_PHOTOS
    override val isMultiple = false

    fun showDialog(manager: FragmentManager) = show(manager, "RemoteSelectionDialog")

    /**
     * Loading and observers start before the base class's own view setup runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadInitialData()
        observeViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadInitialData() = viewModel.reloadAll()

    private fun observeViewModel() = with(viewModel) {
        observeEvent(viewModel.errorState) { showResult(it) }
        observeEvent(viewModel.actionDone) { onStateChanged(it) }
    }

    private fun showResult(error: AppError) {
        showError(error)
    }

    /**
     * Dismisses whatever the flag's value.
     */
    private fun onStateChanged(completed: Boolean) {
        dismiss()
    }

    override fun onRetry() {
        CreateAlbumDialog.newInstance(nameHint, viewModelKey)
            .show(childFragmentManager)
    }

    override fun onCancelRequested() {
        CreateEventDialog.newInstance(nameHint, viewModelKey)
                .show(childFragmentManager)
    }

    override fun onPickerOpened() {}

    //region UploadDialog

    override fun onAlbumSelected(albumId: String) {
        linkContainer(AlbumId(albumId))
        // Album and event ids go to the same setting, so it holds whichever container was linked
        // last.
        helper.lastAlbumUploadedToId = albumId
    }

    override fun onEventSelected(eventId: String) {
        linkContainer(EventId(eventId))
        helper.lastAlbumUploadedToId = eventId
    }

    override fun onDismissed() {
        trackAction("Photos Add Intent More Collections Tapped")
        viewModel.startLoadingIndefinitely()
    }

    override fun onCompleted() {
        trackAction("Photos Add Intent More Events Tapped")
        viewModel.startRefreshing()
    }

    //endregion

    private fun linkContainer(containerId: ContainerId) = viewModel.selectionFlowFor(containerId)

    private fun readNameHint() = arguments?.getString("NAME_HINT")
    private fun readViewModelKey() = arguments?.getString("VIEW_MODEL_KEY")

    /**
     * Same lookup as the delete dialog: a named shared instance when a key is given, otherwise the
     * default instance for the class.
     */
    private fun createViewModel(): MediaCreationViewModel {
        return viewModelKey?.let {
            ViewModelProvider(requireActivity(), viewModelFactory)[it, MediaCreationViewModel::class.java]
        } ?: ViewModelProvider(requireActivity(), viewModelFactory)[MediaCreationViewModel::class]
    }

    companion object {
        fun newInstance(nameHint: String? = null, key: String) = RemoteSelectionDialog().apply {
            // The name hint may be null. It is stored as null, so readNameHint returns null too.
            arguments = bundleOf("NAME_HINT" to nameHint, "VIEW_MODEL_KEY" to key)
        }
    }
}
