/*
 * Media list view model that uploads the current selection, optionally into a container, and
 * reports the outcome through its loading state, a media count or an error action.
 */
package app.container

import account.model.Resource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.LiveDataObserver
import app.media.viewmodel.MediaListViewModel
import app.upload.UploadMediaUseCase
import app.usecase2.handleResultSuspend
import de.obberix.myphotos.data.ContainerId
import de.obberix.myphotos.usecase.media.FetchMediaUseCase
import app.holders.EmptyMarker
import kotlinx.coroutines.launch

class UploadViewModel(
    private val uploadUseCase: UploadMediaUseCase,
    fetchMediaUseCase: FetchMediaUseCase,
) : MediaListViewModel(fetchMediaUseCase) {

    private val uploadResult = MutableLiveData<Resource<Unit>>()

    init {
        // Binds the loading state to uploadResult, the holder the upload use case receives in
        // upload.
        LiveDataObserver.bindLoading(getLoadingMutable(), uploadResult)
    }

    val hasSelection2 : Boolean
        get() {
            // True only when the current items contain EmptyMarker; a null item list gives false.
            return getItems().value?.contains(EmptyMarker)?:false
        }

    fun upload(containerId: ContainerId?){
        // Returns without launching anything when there is no selection.
        val selection = selectedMedia() ?:return

        viewModelScope.launch {
            val result = uploadUseCase(
                UploadMediaUseCase.UploadParams(selection, containerId = containerId), uploadResult
            )
            // On success the selection size is posted, e.g. three selected items post 3; errors go
            // to onErrorAction.
            result.handleResultSuspend({ postMediaCount(selection.size) }, ::onErrorAction)

        }
    }
}
