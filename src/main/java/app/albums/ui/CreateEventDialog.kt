/*
 * Hosts the event-creation dialog on top of BaseCreateDialog. It sends a name plus a start and end
 * date to the shared MediaCreationViewModel, found by key as in the album dialog. Before the base
 * view setup runs, the date range is taken from the timestamps of the ViewModel's selected items.
 * Once content is ready, it dismisses on actionEnabled and passes every eventNameError value on to
 * applyError.
 */
package app.albums.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.album.BaseCreateDialog
import app.album.ContentType
import app.album.CreateAlbumState
import app.auth.errors.ErrorType
import app.media.observeEvent
import java.util.Comparator

internal class CreateEventDialog : BaseCreateDialog() {
    private val viewModelKey: String? by lazy {
        arguments?.getString("VIEW_MODEL_KEY")
    }

    /**
     * A null key uses the provider's default key; any key shares the instance stored under it in
     * the activity.
     */
    private val viewModel: MediaCreationViewModel by lazy {
        val key = viewModelKey
        if (key != null) {
            ViewModelProvider(requireActivity(), viewModelFactory)[key, MediaCreationViewModel::class.java]
        } else {
            ViewModelProvider(requireActivity(), viewModelFactory)[MediaCreationViewModel::class]
        }
    }

    override fun getDialogType() = ContentType.EVENT

    override fun onCreateClicked() {
        // Name and both dates are read from a single state snapshot.
        val createAlbumState = state.value as CreateAlbumState
        viewModel.createEvent(
            createAlbumState.name,
            createAlbumState.startDate,
            createAlbumState.endDate
        )
    }

    override fun onContentReady() {
        observeEvent(viewModel.actionEnabled) { dismiss() }
        observeEvent(viewModel.eventNameError) { showError(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super so that startDate and endDate already hold the range when the base
        // view setup runs.
        updateRange()
        super.onViewCreated(view, savedInstanceState)
    }

    // Date range spans the media timestamps, or just "now" when there is no media list
    fun updateRange() {
        val mediaList = viewModel.getSelectedItems()
        // Timestamps 300, 100 and 200 sort to 100, 200, 300, giving start 100 and end 300. A null
        // selection yields one element, so start and end are both the current time.
        val list: List<Long> = mediaList?.map { it.metadata.timestamp }?.sortedWith(
            TimeComparator()
        ) ?: listOf(System.currentTimeMillis())

        startDate = list.first()
        endDate = list.last()
    }

    private fun showError(errorType: ErrorType) {
        // Unlike the album dialog, NONE is passed to applyError here too.
        applyError(errorType)
    }

    fun show(manager: FragmentManager) {
        // A fixed tag, so every instance is added under the same fragment tag.
        show(manager, "RemoteCreateEventDialog")
    }

    /**
     * Plain ascending order of Long values, the same as natural ordering.
     */
    class TimeComparator: Comparator<Long> {
        override fun compare(p0: Long, p1: Long): Int {
            return p0.compareTo(p1)
        }
    }

    companion object {
        /**
         * Null values are stored as-is; a null key later selects the default ViewModel lookup.
         */
        fun newInstance(nameHint: String?, key: String?): CreateEventDialog {
            val dialog = CreateEventDialog()
            dialog.arguments = bundleOf(
                "NAME_HINT" to nameHint,
                "VIEW_MODEL_KEY" to key
            )
            return dialog
        }
    }
}
