/*
 * Album variant of the removal sheet. It supplies the album strings and an activity-scoped
 * AddToContainerViewModel. The base dialog counts that model's selection, passes it to removeItems
 * on confirm, then clears it.
 */
package app.removal.dialogs

import account.model.BaseImage
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.albums.ui.AddToContainerViewModel
import navargs.AlbumArguments
import app.res.StringIds

class AlbumRemoveDialog : BaseRemoveDialog() {

    /**
     * Built on first access, which must happen while the fragment is attached because
     * createViewModel calls requireActivity.
     */
    private val removeViewModel by lazy { createViewModel() }

    @StringRes
    override fun getMessageRes() = StringIds.removeFromAlbumMessage

    @StringRes
    override fun getButtonRes() = StringIds.removeFromAlbumButton

    override fun getViewModel(): AddToContainerViewModel = removeViewModel

    override fun removeItems(selection: List<BaseImage>) {
        val addToAlbumViewModel = removeViewModel
        val albumId = albumId
        addToAlbumViewModel.addSelection(albumId, selection)
    }

    companion object {

        fun newInstance(albumId: String) = AlbumRemoveDialog().apply {
            arguments = AlbumArguments.create(albumId)
        }

        private fun AlbumRemoveDialog.createViewModel(): AddToContainerViewModel {
            // Scoping to the activity with key_album means every fragment in this activity that
            // requests that key shares one instance and its selection.
            val modelProvider = ViewModelProvider(requireActivity(), viewModelFactory)
            return modelProvider.get("key_album", AddToContainerViewModel::class.java)
        }
    }
}
