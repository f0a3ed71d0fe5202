package app.delete.dialog

import account.model.Album
import android.os.Bundle
import android.view.View
import albums.overview.RemoteAlbumOverviewViewModel
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.ui.binding.DialogDeleteAlbumBinding
import viewbinding.viewBinding

class AlbumDeleteDialog() : BaseBottomSheetFragment(ResIdsGroupFour.dialog_delete_album) {

    private lateinit var album: Album

    constructor(album: Album) : this() {
        this.album = album
    }

    private val binding by viewBinding(DialogDeleteAlbumBinding::bind)

    /**
     * Resolved on first use after attachment and scoped to the activity, so the same
     * RemoteAlbumOverviewViewModel instance is shared with that activity's other screens.
     */
    private val viewModel: RemoteAlbumOverviewViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteAlbumOverviewViewModel::class.java)
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "AlbumDeleteDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The super call inside apply still targets the base fragment; apply only changes the
        // receiver for titleText.
        binding.apply {
            super.onViewCreated(view, savedInstanceState)
            // Recreated by the system, the sheet has lost its album, so it closes.
            if (savedInstanceState != null) return dismiss()
            titleText.setOnClickListener { onDeleteClicked(it) }
        }
    }

    /**
     * Deletes the album, then closes the sheet; the view is not read.
     */
    private fun onDeleteClicked(view: View) {
        viewModel.deleteAlbum(album)
        dismiss()
    }

    companion object
}
