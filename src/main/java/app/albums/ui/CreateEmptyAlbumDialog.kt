package app.albums.ui

import albums.overview.AlbumOverviewViewModel
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.auth.errors.ErrorType
import app.media.observeNotNull
import app.res.trackAction

class CreateEmptyAlbumDialog : BaseCreateDialog() {

    /**
     * The view model is scoped to the activity, so the overview screen observes the same creation
     * results.
     */
    private val collectionViewModel: AlbumOverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumOverviewViewModel::class)
    }

    override fun getContentType(): ContentType = ContentType.COLLECTION

    override fun onCreateClicked() {
        // A null or blank name marks the field invalid and sends no create request.
        val name = state.value.name
        if (name.isNullOrBlank()) {
            collectionViewModel.updateNameValidity(false)
        } else {
            collectionViewModel.updateNameValidity(true)
            collectionViewModel.createAlbum(name)
        }
    }

    override fun observeState() {
        // Any non-null refreshing2 value, true or false, is treated as a successful creation and
        // closes the dialog.
        observeNotNull(collectionViewModel.refreshing2) { _: Boolean -> onCollectionCreated() }
        // Errors keep the dialog open and show the error type.
        observeNotNull(collectionViewModel.errorState) { onCreateFailed(it) }
    }

    private fun onCollectionCreated() {
        trackAction("New Collection Added")
        dismiss()
    }

    private fun onCreateFailed(error: ErrorType) {
        showError(error)
    }

    companion object {

        /**
         * The hint is stored under NAME_HINT and may be null.
         */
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
