package de.obberix.myphotos.feature.album.shared

import album.sharing.LinkSharingViewModel
import album.sharing.ParentSharingFragment
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.res.StringIds
import app.res.ViewIds
import res.LayoutIds

/**
 * The screen a shared album's link opens (deep link http://app.example/share/{SHARING_ID}): the
 * album behind the link, read through [LinkSharingViewModel]; where the share has a password,
 * [ParentSharingFragment] asks for it and hands it to the same view model.
 */
class SharedAlbumDetailFragment : AbstractSharedAlbumDetailFragment() {

    /**
     * Kept in this screen's store, where the password dialog looks the same instance up.
     */
    override val albumDetailViewModel: LinkSharingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[LinkSharingViewModel::class.java]
    }

    override val titleRes: Int get() = StringIds.sharedAlbumAddTitle

    override val messageRes: Int get() = StringIds.sharedAlbumAddMessage

    override val itemLayout: Int get() = LayoutIds.itemSharedAlbumPlaceholder

    override fun onItemsLoaded() {
        // The header row shows the album's name and counts; nothing else waits for the items.
    }

    override fun showPasswordRequired() {
        ParentSharingFragment().showPasswordDialog(childFragmentManager)
    }

    /** The album added to the user's own albums opens as one of them. */
    override fun openAlbumById(id: String) {
        findNavController().navigate(ViewIds.albumDetail, bundleOf("ALBUM_ID" to id))
    }
}
