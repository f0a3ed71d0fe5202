package app.upload2

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import app.media.observeEvent
import app.res.trackAction
import de.obberix.myphotos.data.AlbumId
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.data.EventId
import upload.UploadDialog
import upload.UploadSource

/**
 * Uploads the device media selected in the activity-scoped [MediaUploadViewModel]: into Photos
 * without a container, into an existing album or event, or into a new one. Opened from a device
 * event, it passes the event's name and dates on as the hint for a new online event.
 */
class LocalUploadFragment : UploadDialog() {

    private val fromEvent: Boolean by lazy { arguments?.getBoolean(FROM_EVENT) ?: false }

    private val localEventInformation: LocalEventInformation by lazy { readLocalEventInformation() }

    override val viewModel: MediaUploadViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[MediaUploadViewModel::class]
    }
    override val analytics = ScreenState(type = "Photos Upload", category = "Photos Local")
    override val source by lazy { if (fromEvent) UploadSource.LOCAL_EVENTS else UploadSource.LOCAL_PHOTOS }
    override val isMultiple = true

    fun showDialog(manager: FragmentManager) = show(manager, "LocalUploadFragment")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The event information must be in the state before the base class starts the upload
        // selection, which reads it to choose the best suggestion.
        viewModel.setLocalEventInformation(localEventInformation)
        viewModel.reloadAll()
        observeEvent(viewModel.getCompleted()) { dismiss() }
        super.onViewCreated(view, savedInstanceState)
    }

    //region UploadDialog

    override fun onPickerOpened() {
        uploadTo(null)
    }

    override fun onAlbumSelected(albumId: String) {
        uploadTo(AlbumId(albumId))
    }

    override fun onEventSelected(eventId: String) {
        uploadTo(EventId(eventId))
    }

    override fun onRetry() {
        CreateLocalAlbumDialog.newInstance(localEventInformation.nameHint)
            .showDialog(childFragmentManager)
    }

    override fun onCancelRequested() {
        CreateLocalEventDialog.newInstance(localEventInformation)
            .showDialog(childFragmentManager)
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

    private fun uploadTo(containerId: ContainerId?) = viewModel.uploadToContainer(containerId)

    /**
     * Dates stored as -1 were not given.
     */
    private fun readLocalEventInformation(): LocalEventInformation {
        val arguments = arguments
        return LocalEventInformation(
            nameHint = arguments?.getString(NAME_HINT),
            localEventStartDate = arguments?.getLong(START_DATE, -1L)?.takeIf { it != -1L },
            localEventEndDate = arguments?.getLong(END_DATE, -1L)?.takeIf { it != -1L },
        )
    }

    companion object {
        private const val NAME_HINT = "NAME_HINT"
        private const val START_DATE = "START_DATE"
        private const val END_DATE = "END_DATE"
        private const val FROM_EVENT = "FROM_EVENT"

        fun newInstance(
            nameHint: String? = null,
            startDate: Long? = null,
            endDate: Long? = null,
            fromEvent: Boolean = false,
        ) = LocalUploadFragment().apply {
            arguments = bundleOf(
                NAME_HINT to nameHint,
                START_DATE to (startDate ?: -1L),
                END_DATE to (endDate ?: -1L),
                FROM_EVENT to fromEvent,
            )
        }
    }
}
