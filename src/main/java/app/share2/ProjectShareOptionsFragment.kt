/*
 * Shows a project's share settings as a dialog, backed by a ProjectSharingViewModel owned by the
 * fragment that getFirstChildFragment returns. Callers build it with newInstance and open it with
 * showDialog. showDialog sets the completion action first, so dismissCallback already returns it.
 */
package app.share2

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import sharing.ProjectSharingViewModel

/**
 * Shows the share settings for a project
 */
class ProjectShareOptionsFragment : ShareOptionsDialog() {

    /**
     * Created lazily on first use. error throws IllegalStateException when getFirstChildFragment
     * returns null.
     */
    override val viewModel: ProjectSharingViewModel by lazy {
        val parentFragment = getFirstChildFragment() ?: error("Can't resolve parent fragment")
        val factory = viewModelFactory
        ViewModelProvider(parentFragment, factory).get(ProjectSharingViewModel::class.java)
    }

    override val screenState = ScreenState(
        type = "Share Settings",
        category = "Projects Online",
    )

    private var completionAction = {}

    override val dismissCallback: () -> Unit
        get() = completionAction

    fun setCompletionAction(completionAction: () -> Unit) {
        this.completionAction = completionAction
    }

    override fun onResume() {
        super.onResume()
        // Updated on resume so analytics report this dialog whenever it is shown again.
        sharedViewModel.updateStateIfChanged(screenState)
    }

    fun showDialog(manager: FragmentManager, function: () -> Unit) {
        // Set before show, so once the dialog is on screen, dismissCallback no longer returns an
        // earlier action.
        setCompletionAction(function)
        show(manager, "ProjectShareOptionsFragment")
    }

    companion object {
        fun newInstance(albumId: String): ProjectShareOptionsFragment =
            ProjectShareOptionsFragment().apply {
                arguments = bundleOf("ALBUM_ID" to albumId)
            }
    }
}
