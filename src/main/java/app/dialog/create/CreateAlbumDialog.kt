/*
 * Dialog that creates an album. Pressing create sends the entered name from state to an
 * activity-scoped SendMediaViewModel, and the dialog then listens to that view model. A local
 * upload event logs an analytics event and closes the dialog, while a name error goes to
 * applyError and leaves the dialog open.
 */
package app.dialog.create

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.analytics.ScreenState
import app.analytics.dispatchEvent
import app.media.observe
import app.auth.errors.ErrorType
import app.media.observeEvent
import de.obberix.myphotos.feature.sendmedia.SendMediaViewModel

internal class CreateAlbumDialog : BaseCreateDialog() {

    /**
     * Lazy so that requireActivity runs only once the fragment is attached. Scoping to the
     * activity gives this dialog the same view model instance as other users in that activity.
     */
    private val viewModel: SendMediaViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SendMediaViewModel::class)
    }

    private val uploadNotification = ScreenState("Photos Upload", "Media Sent To App")

    override fun getDialogType() = ContentType.COLLECTION

    override fun onCreateClicked() {
        viewModel.uploadToAlbum(state.value.name)
    }

    override fun onContentReady() {
        // Listens to local upload events, where the event dialog listens to cloud ones.
        observe(viewModel.getLocalUploadEvents()) { notifyCollectionAdded() }
        observeEvent(viewModel.getNameErrors(), ::onCreateAlbumError)
    }

    private fun onCreateAlbumError(error: ErrorType?) {
        applyError(error)
    }

    private fun notifyCollectionAdded() {
        tracker.dispatchEvent(
            action = "New Collection Added",
            screenState = uploadNotification,
            loggedInStatus = isScreenFlagSet,
        )
        dismiss()
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "CreateAlbumDialog")
    }

    companion object {

        /**
         * A null hint is still stored under NAME_HINT.
         */
        fun newInstance(nameHint: String? = null) = CreateAlbumDialog().apply {
            arguments = bundleOf("NAME_HINT" to nameHint)
        }
    }
}
