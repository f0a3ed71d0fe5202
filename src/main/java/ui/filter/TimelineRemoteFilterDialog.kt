/*
 * Offers filter and sort options for the remote timeline, with an activity-scoped
 * RemoteTimelineViewModel as the single source. That view model provides the sort mode and filter
 * state and receives each toggle and sort change. It also reloads media when the filters are
 * cleared.
 */
package ui.filter

import account.model.FilterItem
import account.model.FilterState
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.sort.SortMode
import app.sort.SortableState
import de.obberix.myphotos.feature.timeline.remote.RemoteTimelineViewModel

/**
 * Presents the available filters for the remote timeline.
 */
class TimelineRemoteFilterDialog : FilterMediaDialog() {

    private val viewModel: RemoteTimelineViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteTimelineViewModel::class.java)
    }

    /**
     * Clearing always calls reloadMedia, with no check on the view model's current state.
     */
    private val resetAction: () -> Unit = { viewModel.reloadMedia() }

    override val sorting: SortMode
        get() = viewModel.sortMode

    /**
     * Only newest, oldest and uploaded are set true, and a new SortableState is returned on every
     * read.
     */
    override val sortAvailability: SortableState
        get() = SortableState(
            showNewest = true,
            showOldest = true,
            showUploaded = true,
        )

    override val stateFlow: LiveData<FilterState>
        get() = viewModel.state

    override val clearAction: () -> Unit
        get() = resetAction

    override fun onItemToggled(setId: String, item: FilterItem, isChecked: Boolean) {
        viewModel.onItemChecked(setId, item, isChecked)
    }

    override fun onSortingChanged(sorting: SortMode) {
        viewModel.changeSorting(sorting)
    }

    fun show(manager: FragmentManager): FilterMediaDialog {
        show(manager, "remoteFilterDialog")
        return this
    }

    companion object
}
