/*
 * Holds the face-editing UI state and the list of named face containers, which is loaded from
 * albums when the view model is created. Each edit first replaces the UI state with a transform of
 * the current state. It then runs the matching use case in viewModelScope and refetches the
 * containers, so the list is reloaded after every change. Load failures are turned into an
 * AppError that is kept in a private flow.
 */
package app.faces.container

import account.model.Album
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apiresult.ApiResultHandlers.handleResult
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.faces.layout.FaceEntry
import app.faces.layout.LightboxFaceEditUIState
import app.faces.layout.TagBox
import de.obberix.myphotos.client.faces.TagBoxId
import faces.AlbumsLoadUseCase
import faces.FaceClusterFetcher
import faces.RemoveFaceNameUseCase
import faces.TagBoxFacesUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FaceContainerViewModel(
    private val getAllNamedFacesUseCase: AlbumsLoadUseCase,
    private val changeNameUseCase: FaceClusterFetcher,
    private val removeFaceNameUseCase: RemoveFaceNameUseCase,
    private val addToFaceContainerUseCase: TagBoxFacesUseCase,
) : ViewModel() {

    /**
     * Starts with no selection, and every later change goes through setState.
     */
    private val _state = MutableStateFlow<LightboxFaceEditUIState>(LightboxFaceEditUIState.NoSelection)
    val state: StateFlow<LightboxFaceEditUIState> = _state

    private val _faceContainers = MutableStateFlow<List<FaceContainer>>(emptyList())
    val faceContainers: StateFlow<List<FaceContainer>> = _faceContainers

    private val resultState = MutableStateFlow<AppError>(AppError.Silent)

    init {
        viewModelScope.launch {
            loadNamedFaces()
        }
    }

    private suspend fun loadNamedFaces() {
        getAllNamedFacesUseCase.execute(Unit).let { result ->
            handleResult(result, ::onAllNamedFacesFetched, ::onError)
        }
    }

    private fun onAllNamedFacesFetched(namedFaceAlbums: List<Album>) {
        // A null cover URI or name becomes an empty string, and the whole list is replaced rather
        // than merged.
        _faceContainers.value = namedFaceAlbums.map { FaceContainer(it.id, it.coverPhotoUri ?: "", it.name ?: "") }
    }

    private fun onError(error: Throwable) {
        resultState.value = error.fromThrowable()
    }

    fun moveFace(face: FaceEntry, targetFaceContainer: FaceContainer) {
        // The state is updated before the use case runs, so the UI shows the move without waiting;
        // the reload runs only after execute returns.
        setState(state.value.mergeWith(face, targetFaceContainer))
        viewModelScope.launch {
            addToFaceContainerUseCase.execute(TagBoxFacesUseCase.Params(face.id, targetFaceContainer.containerId))
            loadNamedFaces()
        }
    }

    fun updateFaceTags(id: String, tagBoxes: List<TagBox>) {
        setState(state.value.selectTagBox(TagBoxId(id), tagBoxes))
    }

    fun removeFaceName(face: FaceEntry.Named) {
        setState(state.value.removeName(face))
        viewModelScope.launch {
            removeFaceNameUseCase.execute(RemoveFaceNameUseCase.Params(face.id, null))
            loadNamedFaces()
        }
    }

    fun updateFaceContainer(updated: FaceContainer) {
        setState(state.value.setName(updated))
        viewModelScope.launch {
            // Renames through the cluster fetcher, using the container id and the new name from
            // the updated value.
            changeNameUseCase.renameCluster(updated.containerId, updated.name)
            loadNamedFaces()
        }
    }

    fun setState(state: LightboxFaceEditUIState) {
        _state.value = state
    }
}
