/*
 * Shows a collection's share settings as a dialog. newInstance puts the album id in the arguments.
 * showDialog stores the completion action and then shows the dialog, and the base dialog reads
 * that action back through dismissCallback. The view model is shared with the fragment that
 * getFirstChildFragment returns.
 */
package app.share2

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics.ScreenState
import sharing.AlbumSharingViewModel

/**
 * Shows the share settings for a collection
 */
class CollectionShareOptionsFragment : ShareOptionsDialog() {

    /**
     * Built on first access, and throws if no parent fragment is found. With that fragment as the
     * owner, the dialog reuses the parent fragment's view model instance instead of making its
     * own.
     */
    override val viewModel: AlbumSharingViewModel by lazy {
        val parentFragment = getFirstChildFragment() ?: error("Can't resolve parent fragment")
        val factory = viewModelFactory
        ViewModelProvider(parentFragment, factory).get(AlbumSharingViewModel::class.java)
    }

    override val screenState = ScreenState(
        type = "Share Settings",
        category = "Collections Online",
    )

    private var completionAction = {}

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
        show(manager, "AlbumShareOptionsFragment")
    }

    companion object {
        fun newInstance(albumId: String): CollectionShareOptionsFragment =
            CollectionShareOptionsFragment().apply {
                arguments = bundleOf("ALBUM_ID" to albumId)
            }
    }
}
