/*
 * Gives the inherited dialog the LinkSharingViewModel owned by the fragment that findChildFragment
 * returns, so both share one instance; it is resolved on first use and throws
 * IllegalStateException if none is found.
 */
package album.sharing

import androidx.lifecycle.ViewModelProvider

class ParentSharingFragment : LinkedAlbumPasswordDialog() {

    private val parentViewModel by lazy {
        val parentFragment = findChildFragment()
            ?: throw IllegalStateException("Can't resolve parent fragment")

        ViewModelProvider(parentFragment)[LinkSharingViewModel::class.java]
    }

    override val viewModel: AlbumSharingViewModel get() = parentViewModel
}
