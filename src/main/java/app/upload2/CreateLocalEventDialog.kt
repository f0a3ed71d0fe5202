package app.upload2

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.media.observeEvent

/**
 * Names a new event and uploads the device media selected in the activity-scoped
 * [MediaUploadViewModel] into it. The name and dates of the device event the media come from are
 * offered as its defaults.
 */
internal class CreateLocalEventDialog : BaseCreateDialog() {

    private val viewModel: MediaUploadViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[MediaUploadViewModel::class]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dates must be set before the base class copies them into the state.
        arguments?.getLong(START_DATE, -1L)?.takeIf { it != -1L }?.let { startDate = it }
        arguments?.getLong(END_DATE, -1L)?.takeIf { it != -1L }?.let { endDate = it }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getDialogType() = ContentType.EVENT

    override fun onCreateClicked() {
        val value = state.value
        viewModel.uploadIntoNewEvent(value.name, value.startDate, value.endDate)
    }

    override fun onContentReady() {
        observeEvent(viewModel.getNameError()) { applyError(it) }
        observeEvent(viewModel.getCompleted()) { dismiss() }
    }

    fun showDialog(manager: FragmentManager) = show(manager, "CreateLocalEventDialog")

    companion object {
        private const val START_DATE = "START_DATE"
        private const val END_DATE = "END_DATE"

        /**
         * Dates stored as -1 were not given; the dialog then starts at the current time.
         */
        fun newInstance(information: LocalEventInformation) = CreateLocalEventDialog().apply {
            arguments = bundleOf(
                "NAME_HINT" to information.nameHint,
                START_DATE to (information.localEventStartDate ?: -1L),
                END_DATE to (information.localEventEndDate ?: -1L),
            )
        }
    }
}
