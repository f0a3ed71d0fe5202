/*
 * Derives album views from the selection kept by the base view model. Each property recomputes on
 * every read with no cache. Non-Album items are dropped, and a null selection state gives an empty
 * list.
 */
package album.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.errors.AppError
import app.event.Event
import account.model.Album
import selection.BaseSelectionViewModel

class AlbumPickerViewModel : BaseSelectionViewModel() {
    private val _events = MutableLiveData<Event<AppError>>()
    val events: LiveData<Event<AppError>>
        get() = _events

    val selectedAlbums: List<Album>
        get() {
            return getSelectedItemsState().value?.filterIsInstance<Album>() ?: emptyList()
        }

    val albumNames: List<String>
        get() = selectedAlbums.map { it.id }

    val largestAlbum: Album?
        get() = selectedAlbums.maxByOrNull { it.photoCount }

    /**
     * Never returns null: it counts the selected albums, giving 0 when none are picked.
     */
    override fun getSelectionSizeOrNull(): Int? = albumNames.size
}
