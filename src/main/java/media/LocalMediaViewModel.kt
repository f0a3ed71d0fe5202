/*
 * Builds the list shown for one event. handleEvent starts collecting the supplied stream of local
 * images in viewModelScope and keeps those whose uri appears in the event. It then posts a header,
 * the matching images and a trailing MediaSourceId marker. listItems exposes that whole list, and
 * items derives just the images from it. Each call starts another collection, and earlier ones
 * keep running unless their returned Job is cancelled.
 */
package media

import account.model.BaseImage
import account.model.HasDifferId
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event2.EventHeaderItem
import app.event2.EventItem
import app.usecase2.Supplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LocalMediaViewModel(
    private val getLocalMediaItems: Supplier<Flow<List<BaseImage>>>
) : ViewModel() {

    private val itemsLiveData = MutableLiveData<List<HasDifferId>>()
    /**
     * The map only recomputes while items has an active observer.
     */
    private val itemsState = itemsLiveData.map(this::filterMediaItems)

    val listItems: LiveData<List<HasDifferId>>
        get() = itemsLiveData

    val items: LiveData<List<BaseImage>>
        get() = itemsState

    fun handleEvent(event: EventItem): Job {
        return loadLocalMedia(event)
    }

    /**
     * Keeps only the media items, dropping the header and other entries.
     */
    private fun filterMediaItems(items: List<HasDifferId>): List<BaseImage> {
        // For example, [header, imgA, imgB, MediaSourceId] becomes [imgA, imgB].
        return items
            .mapNotNull { it as? BaseImage }
    }

    private fun loadLocalMedia(event: EventItem): Job {
        // distinctUntilChanged skips emissions equal to the previous list, and flowOn moves the
        // upstream work and publishUpdate onto the IO dispatcher.
        return getLocalMediaItems()
            .distinctUntilChanged()
            .onEach {
                publishUpdate(it, event)
            }
            .flowOn(Dispatchers.IO)
            .traced("load_local_event_detail")
            .launchIn(viewModelScope)
    }

    private fun publishUpdate(
        allMediaItems: List<BaseImage>,
        event: EventItem,
    ) {
        val eventUris = event
            .mediaItems
            .map { it.uri }

        // The result keeps the order of allMediaItems. For example, event uris [u1, u3] with local
        // [u1, u2, u3] give [u1, u3].
        val mediaItems = allMediaItems
            .filter { it.uri in eventUris }

        // size counts only the images found locally, so it can be smaller than the event's own
        // item count.
        val header = EventHeaderItem(
            id = event.id,
            title = event.title,
            startDate = event.startDate,
            endDate = event.endDate,
            size = mediaItems.size,
            coverUri = event.coverUri
        )

        // Runs on a background dispatcher, so the value is posted.
        itemsLiveData.postValue(listOf(header) + mediaItems +
                MediaSourceId)

    }
}
