/*
 * Dialog that creates an event. Pressing create sends the entered name, start date and end date
 * from state to an activity-scoped SendMediaViewModel. A cloud upload event logs an analytics
 * event and dismisses the dialog, while a name error goes to applyError and leaves the dialog
 * open.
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

internal class CreateEventDialog : BaseCreateDialog() {

    /**
     * Lazy because requireActivity only works once the fragment is attached. The activity scope
     * makes this the same instance that other fragments of that activity get.
     */
    private val viewModel: SendMediaViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(SendMediaViewModel::class)
    }

    private val uploadNotification = ScreenState("Photos Upload", "Media Sent To App")

    override fun getDialogType() = ContentType.EVENT

    override fun onCreateClicked() {
        // Reading state once keeps the name and both dates from a single snapshot.
        val value = state.value
        viewModel.uploadToEvent(value.name, value.startDate, value.endDate)
    }

    override fun onContentReady() {
        observe(viewModel.getCloudUploadEvents()) { notifyEventAdded() }
        observeEvent(viewModel.getNameErrors(), ::onCreateEventError)
    }

    private fun onCreateEventError(error: ErrorType?) {
        applyError(error)
    }

    private fun notifyEventAdded() {
        tracker.dispatchEvent(
            action = "New Event Added",
            screenState = uploadNotification,
            loggedInStatus = isScreenFlagSet,
        )
        dismiss()
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "CreateEventDialog")
    }

    companion object {

        fun newInstance(nameHint: String? = null) = CreateEventDialog().apply {
            arguments = bundleOf("NAME_HINT" to nameHint)
        }
    }
}
