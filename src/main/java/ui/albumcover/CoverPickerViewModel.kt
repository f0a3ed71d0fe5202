/*
 * Base view model for cover pickers. updateCover runs the subclass's cover use case with the
 * container id and the chosen media id. On success it emits true on coverUpdates, and on failure
 * it passes the error to onErrorState. The loading state follows mediaResult, which the use case
 * is given to fill.
 */
package ui.albumcover

import account.model.Album
import account.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.event.Event
import app.media.LiveDataObserver
import app.media.viewmodel.MediaListViewModel
import app.usecase2.handleResult
import album.CoroutineUseCase
import cover.CoverSelection
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import kotlinx.coroutines.launch

abstract class CoverPickerViewModel(
    fetchMediaUseCase: FetchMediaUseCase,
) : MediaListViewModel(fetchMediaUseCase), CoverSelection {

    private val mediaResult = MutableLiveData<Resource<Album>>()
    private val coverUpdateResult = MutableLiveData<Event<Boolean>>()
    val coverUpdates: LiveData<Event<Boolean>> = coverUpdateResult

    abstract fun getCoverRepository(): CoroutineUseCase

    init {
        LiveDataObserver.bindLoading(getLoadingMutable(), mediaResult)
    }

    /**
     * viewModelScope runs on the main thread, where assigning LiveData.value is allowed.
     */
    override fun updateCover(coverId: String, containerId: ContainerId) = viewModelScope.launch {
        getCoverRepository()(
            CoroutineUseCase.Param(containerId.id, coverId),
            mediaResult
        ).handleResult(
            {
                coverUpdateResult.value = Event(true)
            }, { onErrorState(it) }
        )
    }

}
