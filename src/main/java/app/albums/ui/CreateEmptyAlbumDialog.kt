/*
 * Collects a collection name and hands it to an album overview view model scoped to the activity.
 * A blank name only marks the name invalid, and no create call is made. The dialog dismisses
 * itself once that view model reports a refresh and shows any error it reports, so onContentReady
 * must subscribe before a result can arrive.
 */
package app.albums.ui

import albums.overview.RemoteAlbumOverviewViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.auth.errors.ErrorType
import app.media.observeEvent
import app.res.trackAction

internal class CreateEmptyAlbumDialog : BaseCreateDialog() {

    /**
     * Resolved against the activity, so this instance is shared with other fragments of the same
     * activity. Because of requireActivity, first access must come after the dialog is attached.
     */
    private val collectionViewModel: RemoteAlbumOverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteAlbumOverviewViewModel::class)
    }

    override fun getDialogType(): ContentType = ContentType.COLLECTION

    override fun onCreateClicked() {
        val name = state.value.name
        // A null, empty or whitespace-only name is rejected here, before the view model is asked
        // to create anything.
        if (name.isNullOrBlank()) {
            collectionViewModel.updateNameValidity(false)
        } else {
            collectionViewModel.updateNameValidity(true)
            collectionViewModel.createAlbum(name)
        }
    }

    override fun onContentReady() {
        // Any refreshing2 event counts as a successful creation, whatever its Boolean value, and
        // closes the dialog.
        observeEvent(collectionViewModel.refreshing2) { _: Boolean -> onCollectionCreated() }
        observeEvent(collectionViewModel.errorState) { onCreateFailed(it) }
    }

    private fun onCollectionCreated() {
        trackAction("New Collection Added")
        dismiss()
    }

    private fun onCreateFailed(error: ErrorType) {
        applyError(error)
    }

    companion object {

        fun newInstance(nameHint: String? = null): CreateEmptyAlbumDialog {
            return CreateEmptyAlbumDialog().apply {
                arguments = bundleOf(
                        "NAME_HINT" to nameHint
                )
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "CreateEmptyAlbumDialog")
    }
}
