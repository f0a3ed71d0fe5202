/*
 * Bottom sheet whose button enqueues a one-time worker to upload all media, shows a snackbar
 * saying the upload started, and closes the sheet. On each resume it reports a settings screen
 * state to the shared view model. The show overload attaches the sheet under a fixed tag.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.analytics.ScreenState
import app.media.showSnackbarRes
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import de.obberix.myphotos.databinding.DialogUploadAllMediaBinding
import de.obberix.myphotos.feature.transfer.worker.upload.UploadAllMediaWorker
import viewbinding.viewBinding

class UploadAllMediaDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialog_upload_all_media) {

    companion object {
        fun create(): UploadAllMediaDialog {
            return UploadAllMediaDialog()
        }
    }

    private val binding by viewBinding(DialogUploadAllMediaBinding::bind)

    private val settingsScreen = ScreenState("Upload All Photos Setting", "Settings")

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the state is sent again each time the sheet comes back to
        // the foreground.
        sharedViewModel.updateStateIfChanged(settingsScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is resolved before the base class sets up the view.
        with(binding) {
            super.onViewCreated(view, savedInstanceState)
            actionButton.setOnClickListener(::onUploadClick)
        }
    }

    fun show(manager: FragmentManager) {
        // The fixed tag lets the fragment manager find this sheet again later.
        show(manager, "UploadAllMediaDialog")
    }

    private fun onUploadClick(view: View) {
        startUpload()
    }

    private fun startUpload() {
        val context = this.requireContext()
        UploadAllMediaWorker.enqueueOneTime(context)

        // The snackbar is shown before dismiss, while the fragment is still attached.
        showSnackbarRes(StringIds.upload_all_media_started)
        dismiss()
    }
}
