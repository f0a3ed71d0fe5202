/*
 * Shows an event's share settings as a dialog, using a PhotoAlbumSharingViewModel owned by the
 * fragment that getFirstChildFragment returns. showDialog stores the completion action before
 * showing, and dismissCallback hands it to the base dialog. On each resume, the screen state goes
 * to sharedViewModel.updateStateIfChanged.
 */
package app.share2

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import sharing.PhotoAlbumSharingViewModel

/**
 * Shows the share settings for an event
 */
class EventShareOptionsFragment : ShareOptionsDialog() {

    override val viewModel: PhotoAlbumSharingViewModel by lazy {
        val parentFragment = getFirstChildFragment() ?: error("Can't resolve parent fragment")
        val factory = viewModelFactory
        ViewModelProvider(parentFragment, factory).get(PhotoAlbumSharingViewModel::class.java)
    }

    override val screenState = ScreenState(
        type = "Share Settings",
        category = "Events Online",
    )

    private var completionAction = {}

    /**
     * This is a getter, so it returns whatever action was set last, or the empty default if
     * neither showDialog nor setCompletionAction was called.
     */
    override val dismissCallback: () -> Unit
        get() = completionAction

    fun setCompletionAction(completionAction: () -> Unit) {
        this.completionAction = completionAction
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.updateStateIfChanged(screenState)
    }

    fun showDialog(manager: FragmentManager, function: () -> Unit) {
        setCompletionAction(function)
        show(manager, "EventShareOptionsFragment")
    }

    companion object {
        fun newInstance(albumId: String): EventShareOptionsFragment =
            EventShareOptionsFragment().apply {
                arguments = bundleOf("ALBUM_ID" to albumId)
            }
    }
}
