/*
 * Holds an upload dialog's state in one StateFlow of UploadDialogState and reports failures to
 * observers as AppError through LiveData. The paging calls first set pageOffset or pageLimit and
 * raise one loading flag, then fetch suggestions through getUploader and clear every loading flag
 * at the end. uploadSelection merges albums from two sources, copies the selected media out of
 * another view model chosen by UploadSource, then stores the result of choose as the best
 * suggestion. Subclasses supply the four collaborators through the abstract getters.
 */
package ui.upload

import account.model.Album
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.remote.AlbumApiClient
import app.albums.ui.MediaCreationViewModel
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.event.remote.RemoteEventRepository
import app.settings2.SettingsStore
import app.upload2.LocalEventInformation
import app.upload2.MediaUploadViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import selection.BaseSelectionViewModel
import suggestions.SuggestionsLoader
import upload.UploadSource

abstract class UploadSelectionViewModel : BaseSelectionViewModel() {
    abstract fun getRepository(): AlbumApiClient
    abstract fun getUploadUseCase(): SettingsStore
    abstract fun getSourceSelector(): RemoteEventRepository
    abstract fun getUploader(): SuggestionsLoader

    /**
     * Every update replaces the whole value with a copy, so fields a call does not name keep their
     * last value.
     */
    private val state = MutableStateFlow(UploadDialogState())
    val uiState: StateFlow<UploadDialogState> = state

    private val events = MutableLiveData<AppError>()
    /**
     * Both start at 4 and reloadAll sets them back to 4. startLoadingIndefinitely raises
     * pageOffset to Int.MAX_VALUE and startRefreshing raises pageLimit to Int.MAX_VALUE, and a
     * raised value stays until reloadAll. So after startRefreshing and then
     * startLoadingIndefinitely, loadSuggestions receives (Int.MAX_VALUE, Int.MAX_VALUE).
     */
    private var pageOffset = 4
    private var pageLimit = 4

    fun setBestSuggestion(bestSuggestion: Album?) {
        state.value = state.value.copy(bestSuggestion = bestSuggestion)
    }

    protected fun setUploading(uploading: Boolean) {
        state.value = state.value.copy(isUploading = uploading)
    }

    fun setLocalEventInformation(localEventInformation: LocalEventInformation) {
        state.value = state.value.copy(localEventInformation = localEventInformation)
    }

    fun startLoadingIndefinitely() { pageOffset = Int.MAX_VALUE; launchWithLoading { showLoading() } }
    fun startRefreshing() { pageLimit = Int.MAX_VALUE; launchWithLoading { showRefreshing() } }

    fun getEvents(): LiveData<AppError> = events
    fun reloadAll() { pageOffset = 4; pageLimit = 4; launchWithLoading { showEmpty() } }

    // Loads the suggestions page and always clears the loading flags afterwards.
    private fun launchWithLoading(setLoading: () -> Unit) {
        viewModelScope.launch {
            try {
                setLoading()
                // Posting AppError.Silent before the request replaces any earlier error for
                // observers. postValue hands the value to the main thread later rather than
                // setting it at once.
                events.postValue(AppError.Silent)
                val result = getUploader().loadSuggestions(pageOffset, pageLimit)
                state.value = state.value.copy(
                    albums = result.albums,
                    hasMoreAlbums = result.hasMoreAlbums,
                    events = result.events,
                    hasMoreEvents = result.hasMoreEvents
                )
            } catch (e: Exception) {
                handleError(e)
            } finally {
                // All three flags are cleared, whichever one setLoading raised, and this also
                // happens after a failure.
                state.value = state.value.copy(
                    isLoadingMoreAlbums = false,
                    isLoadingMoreEvents = false,
                    isLoadingSuggestions = false
                )
            }
        }
    }

    /**
     * Open so subclasses can add handling. It resets isUploading and posts the throwable after
     * mapping it with fromThrowable.
     */
    open fun handleError(throwable: Throwable) {
        setUploading(false)
        events.postValue(throwable.fromThrowable())
    }

    /**
     * Albums from getSourceSelector come before those from getRepository. If both lists are empty,
     * allAlbums keeps its previous value. Exceptions from either call propagate to
     * uploadSelection's catch.
     */
    private suspend fun loadSelections() {
        val selections = getSourceSelector().listAlbums() +
                getRepository().listAlbums()
        if (selections.isNotEmpty()) {
            state.value = state.value.copy(allAlbums = selections)
        }
    }

    fun uploadSelection(viewModel: ViewModel, uploadContext: UploadSource) {
        // The flag is set before the coroutine starts, so observers see it at once. The finally
        // block clears it however the work ends.
        state.value = state.value.copy(isCalculatingBestSuggestion = true)
        viewModelScope.launch {
            try {
                applySelectionFor(viewModel, uploadContext)
                // allAlbums may still hold albums from an earlier call, because loadSelections
                // never writes an empty list.
                if (uiState.value.allAlbums.isNotEmpty()) {
                    // Runs only when loadSelections produced at least one album.
                    val targetAlbum = getUploadUseCase().findTargetAlbum(uiState)
                    val bestSuggestion = choose(
                        uiState.value.allAlbums,
                        uploadContext,
                        uiState.value.uploadingMedia,
                        uiState.value.localEventInformation,
                        targetAlbum
                    )
                    state.value = state.value.copy(
                        bestSuggestion = bestSuggestion,
                        isCalculatingBestSuggestion = false
                    )
                }
            } catch (e: Throwable) {
                // A failure here is published through handleError; the finally block clears
                // isCalculatingBestSuggestion.
                handleError(e)
            } finally {
                state.value = state.value.copy(isCalculatingBestSuggestion = false)
            }
        }
    }

    private suspend fun applySelectionFor(targetViewModel: ViewModel, uploadContext: UploadSource) {
        loadSelections()
        // LOCAL_PHOTOS and LOCAL_EVENTS cast the target to MediaUploadViewModel, while any other
        // source casts it to MediaCreationViewModel. If the cast does not match, a
        // ClassCastException reaches uploadSelection's catch and goes to handleError.
        when (uploadContext) {
            UploadSource.LOCAL_PHOTOS -> setLocalPhotoSelections(targetViewModel)
            UploadSource.LOCAL_EVENTS -> setLocalEventSelections(targetViewModel)
            else -> setRemoteSelections(targetViewModel)
        }
    }

    private fun setLocalEventSelections(targetViewModel: ViewModel) {
        (targetViewModel as MediaUploadViewModel).getSelectedItems()?.let {
            // A null selection leaves uploadingMedia unchanged.
            state.value = state.value.copy(uploadingMedia = it)
        }
    }

    private fun setLocalPhotoSelections(targetViewModel: ViewModel) {
        (targetViewModel as MediaUploadViewModel).getSelectedItems()?.let {
            state.value = state.value.copy(uploadingMedia = it)
        }
    }

    private fun setRemoteSelections(targetViewModel: ViewModel) {
        (targetViewModel as MediaCreationViewModel).getSelectedItems()?.let {
            state.value = state.value.copy(uploadingMedia = it)
        }
    }

    /**
     * Each helper raises one flag: refreshing sets isLoadingMoreEvents, loading sets
     * isLoadingMoreAlbums, and showEmpty sets isLoadingSuggestions.
     */
    private fun showRefreshing() { state.value = state.value.copy(isLoadingMoreEvents = true) }
    private fun showLoading() { state.value = state.value.copy(isLoadingMoreAlbums = true) }
    private fun showEmpty() { state.value = state.value.copy(isLoadingSuggestions = true) }
}
