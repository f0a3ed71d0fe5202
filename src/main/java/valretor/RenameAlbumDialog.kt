/*
 * Shows a bottom sheet for renaming an album through view models scoped to the hosting activity.
 * Text typed into the input field goes to albumViewModel through setSearchText, and the field is
 * prefilled with the current album name. Confirming applies the change, closes the sheet and asks
 * the overview view model to refresh.
 */
package valretor

import account.model.Album
import albums.overview.RemoteAlbumDetailViewModel
import albums.overview.RemoteAlbumOverviewViewModel
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.res.BaseBottomSheetFragment
import app.res.ResIdsGroupFour
import app.res.StringIds
import app.ui.binding.DialogRenameAlbumBinding
import viewbinding.viewBinding
import textinput.onTextChanged

class RenameAlbumDialog : BaseBottomSheetFragment(ResIdsGroupFour.dialog_rename_album) {
    private val binding: DialogRenameAlbumBinding by viewBinding(DialogRenameAlbumBinding::bind)

    /**
     * Both view models are fetched lazily from the activity's store, so they need the fragment
     * attached and are shared with other screens of that activity.
     */
    val albumViewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[RemoteAlbumDetailViewModel::class] }
    private val sharedViewModel5 by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[RemoteAlbumOverviewViewModel::class] }

    companion object {

        fun newInstance(album: Album): RenameAlbumDialog = RenameAlbumDialog().apply {
            arguments = bundleOf("ALBUM_ID" to album.id)
        }
    }

    fun showDialog(manager: FragmentManager) {
        this.show(manager, "AlbumRenameDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        errorView.text = getString(StringIds.rename_album_message)
        inputField.onTextChanged(albumViewModel::setSearchText)
        inputField.setText(albumViewModel.album.value?.name)
        actionButton.setOnClickListener(::onConfirmClick)
    }

    /**
     * The overview model is told to refresh after the rename is applied, so it can pick up the new
     * name.
     */
    private fun onConfirmClick(view: View) {
        albumViewModel.applyNameChange()
        dismiss()
        sharedViewModel5.postNeedRefresh(needRefresh = true)
    }
}
