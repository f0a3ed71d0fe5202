/*
 * Shows a bottom sheet that confirms deleting an event, held as an Album. Tapping the title text
 * hands that album to the activity-scoped AlbumsViewModel's deleteAlbum, then closes the sheet.
 */
package app.delete.dialog

import account.model.Album
import android.os.Bundle
import android.view.View
import albums.overview.AlbumsViewModel
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.ui.binding.DialogDeleteEventBinding
import viewbinding.viewBinding

class EventDeleteDialog() : BaseBottomSheetFragment(ResIdsGroupFour.dialog_delete_event) {

    /**
     * Set only by the one-argument constructor; the no-argument constructor used on recreation
     * leaves it unset.
     */
    private lateinit var album: Album

    constructor(album: Album) : this() {
        this.album = album
    }

    private val binding by viewBinding(DialogDeleteEventBinding::bind)

    /**
     * Scoped to the activity, so it shares one AlbumsViewModel instance with that activity's other
     * screens.
     */
    private val viewModel: AlbumsViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AlbumsViewModel::class.java)
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "AlbumDeleteDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            super.onViewCreated(view, savedInstanceState)
            // Recreated by the system, the sheet has lost its event, so it closes.
            if (savedInstanceState != null) return dismiss()
            // Only reached on a fresh sheet, so album is set when the tap fires.
            titleText.setOnClickListener { onDeleteClicked(it) }
        }
    }

    private fun onDeleteClicked(view: View) {
        viewModel.deleteAlbum(album)
        dismiss()
    }

    companion object
}
