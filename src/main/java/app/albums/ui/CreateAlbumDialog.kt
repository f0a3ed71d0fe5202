/*
 * Hosts the album-creation dialog on top of BaseCreateDialog. It sends the entered name to an
 * activity-scoped MediaCreationViewModel and reacts to its events. The ViewModel is looked up
 * under the key given to newInstance, so callers in the same activity that use that key share one
 * instance. Once content is ready, the dialog dismisses itself when actionEnabled emits and
 * applies any name error that is not NONE.
 */
package app.albums.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.album.CreateAlbumState
import app.auth.errors.ErrorType
import app.media.observeEvent

internal class CreateAlbumDialog : BaseCreateDialog() {
    /**
     * Read once from the arguments; null when no key was passed or arguments are missing.
     */
    private val viewModelKey: String? by lazy {
        arguments?.getString("VIEW_MODEL_KEY")
    }

    /**
     * Resolved on first use, so the dialog must be attached to an activity by then; a null key
     * falls back to the provider's default key for the class.
     */
    private val viewModel: MediaCreationViewModel by lazy {
        val key = viewModelKey
        if (key != null) {
            ViewModelProvider(requireActivity(), viewModelFactory)[key, MediaCreationViewModel::class.java]
        } else {
            ViewModelProvider(requireActivity(), viewModelFactory)[MediaCreationViewModel::class]
        }
    }

    override fun getDialogType(): ContentType = ContentType.COLLECTION

    override fun onCreateClicked() {
        // The name comes from the base dialog's state, which this dialog expects to be a
        // CreateAlbumState.
        viewModel.createAlbum((state.value as CreateAlbumState).name)
    }

    override fun onContentReady() {
        observeEvent(viewModel.actionEnabled) { dismiss() }
        observeEvent(viewModel.albumNameError) { showError(it) }
    }

    private fun showError(errorType: ErrorType) {
        // NONE means there is nothing to show, so applyError is skipped for it.
        if (ErrorType.NONE != errorType) {
            applyError(errorType)
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "RemoteCreateAlbumDialog")
    }

    companion object {
        fun newInstance(
            nameHint: String?,
            key: String?
        ): CreateAlbumDialog {
            val dialog = CreateAlbumDialog()
            dialog.arguments = bundleOf(
                "NAME_HINT" to nameHint,
                "VIEW_MODEL_KEY" to key
            )
            return dialog
        }

    }
}
