/*
 * Event variant of the removal sheet. It supplies the event strings and a
 * RemoveFromEventViewModel. On confirm it asks that model to remove the selected images from the
 * event named by the album id argument.
 */
package app.removal.dialogs

import account.model.BaseImage
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.albums.ui.RemoveFromEventViewModel
import navargs.AlbumArguments
import app.res.StringIds

class EventRemoveDialog : BaseRemoveDialog() {

    private val removeViewModel by lazy { createViewModel() }

    @StringRes
    override fun getMessageRes() = StringIds.removeFromEventMessage

    @StringRes
    override fun getButtonRes() = StringIds.removeFromEventButton

    override fun getViewModel(): RemoveFromEventViewModel = removeViewModel

    override fun removeItems(selection: List<BaseImage>) {
        val removeFromEventViewModel = removeViewModel
        removeFromEventViewModel.removeFromEvent(albumId, selection)
    }

    companion object {

        fun newInstance(albumId: String) = EventRemoveDialog().apply {
            arguments = AlbumArguments.create(albumId)
        }

        private fun EventRemoveDialog.createViewModel(): RemoveFromEventViewModel {
            val modelProvider = ViewModelProvider(requireActivity(), viewModelFactory)
            // The key_event key keeps this activity-scoped model separate from the album dialog's
            // instance, so their selections do not mix.
            return modelProvider.get("key_event", RemoveFromEventViewModel::class.java)
        }
    }
}
