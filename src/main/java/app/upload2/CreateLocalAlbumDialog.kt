package app.upload2

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.media.observeEvent

/**
 * Names a new album and uploads the device media selected in the activity-scoped
 * [MediaUploadViewModel] into it.
 */
internal class CreateLocalAlbumDialog : BaseCreateDialog() {

    private val viewModel: MediaUploadViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[MediaUploadViewModel::class]
    }

    override fun getDialogType() = ContentType.COLLECTION

    override fun onCreateClicked() {
        viewModel.uploadIntoNewAlbum(state.value.name)
    }

    override fun onContentReady() {
        // A blank name gets an error; a valid one clears it. The dialog closes once the upload
        // has been started.
        observeEvent(viewModel.getNameError()) { applyError(it) }
        observeEvent(viewModel.getCompleted()) { dismiss() }
    }

    fun showDialog(manager: FragmentManager) = show(manager, "CreateLocalAlbumDialog")

    companion object {
        fun newInstance(nameHint: String? = null) = CreateLocalAlbumDialog().apply {
            arguments = bundleOf("NAME_HINT" to nameHint)
        }
    }
}
