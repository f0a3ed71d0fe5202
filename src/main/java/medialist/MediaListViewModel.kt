package medialist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.Event

/**
 * Shared by the activity and its media lists; carries navigation requests to destination ids.
 */
class MediaListViewModel : ViewModel() {
    private val navigation = MutableLiveData<Event<Int>>()

    val navigationEvents: LiveData<Event<Int>>
        get() = navigation
}
