/*
 * Backs the trash-bin screen with three StateFlows: the loaded items per category, the ids picked
 * per category, and the last reported error. Loading, refreshing and removing launch a coroutine
 * that raises the loading flag, calls one use case, clears the selection, reloads through
 * fetchContent and lowers the flag again. Selection changes are sent to the list that matches the
 * currentOverview tab string, and switching tabs empties the selection. Failures, whether returned
 * as a Resource.Error or thrown as an Error, become an AppError through fromThrowable.
 */
package de.obberix.myphotos.feature.account.trashBin

import android.util.Log
import account.model.Album
import account.model.BaseImage
import account.model.Resource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import trashbin.TrashBinItemRemover
import trashbin.TrashBinLoader
import trashbin.TrashBinPurger
import trashbin.TrashBinSync

class TrashBinViewModel(
    private val fetchTrashBinContentUseCase: TrashBinLoader,
    private val removeAllTrashBinContentUseCase: TrashBinSync,
    private val removeTrashBinContentUseCase: TrashBinItemRemover,
    private val recoverTrashBinContentUseCase: TrashBinPurger
) : ViewModel() {

    /**
     * Holds the loaded items per category; currentOverview must equal one of the tab keys matched
     * in addSelection2, or selection changes are only logged.
     */
    data class TrashBinState(
        val media: List<BaseImage> = emptyList(),
        val events: List<Album> = emptyList(),
        val albums: List<Album> = emptyList(),
        val projects: List<Album> = emptyList(),
        val orderedProducts: List<Album> = emptyList(),
        val currentOverview : String = "TAB_MEDIA",
        val loading: Boolean = false
    )

    /**
     * Holds the selected ids per category; selectionMode is set only from the list that
     * addSelection2 last changed, so it can be false while another category still holds ids.
     */
    data class TrashBinSelectionState(
        val media: List<String> = emptyList(),
        val events: List<String> = emptyList(),
        val albums: List<String> = emptyList(),
        val projects: List<String> = emptyList(),
        val orderedProducts: List<String> = emptyList(),
        val selectionMode: Boolean = false
    )

    companion object

    private val _state = MutableStateFlow(TrashBinState())
    val state: StateFlow<TrashBinState>
        get() = _state

    private val _selectionState = MutableStateFlow(TrashBinSelectionState())
    val selectionState: StateFlow<TrashBinSelectionState>
        get() = _selectionState

    /**
     * The error starts as Silent and holds the last reported failure.
     */
    private val _error = MutableStateFlow<AppError>(AppError.Silent)
    val error: StateFlow<AppError>
        get() = _error

    /**
     * Loading is raised before the launch so the first state already shows it, and join keeps the
     * flag up until the fetched content has been applied.
     */
    init {
        setLoading(true)
        viewModelScope.launch {
            fetchContent().join()
            setLoading(false)
        }
    }

    /**
     * Returns the launched Job so callers can join it; Resource kinds other than Success and Error
     * leave the state unchanged.
     */
    private fun fetchContent() =
        viewModelScope.launch {
            try {
                when (val response = fetchTrashBinContentUseCase.execute(Unit)) {
                    is Resource.Success -> applyLoadedContent(response.data)
                    is Resource.Error -> reportException(response.exception)
                    else -> Unit
                }
            } catch (t: Error) {
                reportError(t)
            }
        }

    fun removeAll() {
        viewModelScope.launch {
            try {
                setLoading(true)
                removeAllTrashBinContentUseCase.execute(Unit)
                resetSelection()
                // Joining here lowers the loading flag only after the reloaded content is in
                // place.
                fetchContent().join()
                setLoading(false)
            } catch (t: Error) {
                setLoading(false)
                reportError(t)
            }
        }
    }

    fun removeSelected() {
        viewModelScope.launch {
            try {
                setLoading(true)
                // The whole selection state is passed, so ids from every category are handled in
                // one call.
                removeTrashBinContentUseCase.execute(selectionState.value)
                resetSelection()
                fetchContent().join()
                setLoading(false)
            } catch (t: Error) {
                setLoading(false)
                reportError(t)
            }
        }
    }

    fun recoverSelected() {
        viewModelScope.launch {
            try {
                // Unlike the remove actions, this one does not toggle loading and does not wait
                // for the reload, so the coroutine ends before the new content arrives.
                recoverTrashBinContentUseCase.execute(selectionState.value)
                resetSelection()
                fetchContent()
            } catch (t: Error) {
                reportError(t)
            }
        }
    }

    fun refresh() {
        setLoading(true)
        // The selection is cleared at once, before the coroutine starts, so the UI leaves
        // selection mode immediately.
        resetSelection()
        viewModelScope.launch {
            fetchContent().join()
            setLoading(false)
        }
    }

    /**
     * Builds the text in a fixed order, e.g. 3 media and 1 album give "Photos:3 | Events:0 |
     * Collections:1 | Projects:0 | Ordered Products:0".
     */
    fun getStatusSummary() : String {
        val s = _state.value
        val str1 = "Photos:" + s.media.size
        val str2 = "Events:" + s.events.size
        val str4 = "Collections:" + s.albums.size
        val str3 = "Projects:" + s.projects.size
        val str5 = "Ordered Products:" + s.orderedProducts.size
        return "$str1 | $str2 | $str4 | $str3 | $str5"
    }

    fun getSelectedCount() : Int {
        val state = _selectionState.value
        return state.media.size + state.events.size + state.albums.size + state.projects.size + state.orderedProducts.size
    }

    /**
     * Picks the first category with a selection, in the order media, events, albums, projects,
     * ordered products; when nothing is selected the title stays "Photos".
     */
    fun getOverviewTitle() : String {
        val state = _selectionState.value

        var title = "Photos"
        if (state.media.isEmpty()) {
            if (state.events.isNotEmpty())
                title = "Events"
            else if (state.albums.isNotEmpty())
                title = "Collections"
            else if (state.projects.isNotEmpty())
                title = "Projects"
            else if (state.orderedProducts.isNotEmpty())
                title = "Ordered Products"
        }

        return title
    }

    /**
     * The selection is reset first so that ids picked on the old tab do not carry over to the new
     * one.
     */
    fun setCurrentOverview(currentOverview: String) {

        resetSelection()

        _state.value = _state.value.copy(
            currentOverview = currentOverview
        )
    }

    /**
     * Each branch replaces only its own category list; any other tab value is logged and leaves
     * the selection as it was.
     */
    fun addSelection2(ids: List<String>, addAll: Boolean = false) {

        when (_state.value.currentOverview) {

            "TAB_MEDIA" -> {

                val list = updateSelection(_selectionState.value.media, ids, addAll)
                _selectionState.value = _selectionState.value.copy(
                    media = list,
                    selectionMode = list.isNotEmpty()
                )
            }
            "TAB_EVENT" -> {
                val list = updateSelection(_selectionState.value.events, ids, addAll)
                _selectionState.value = _selectionState.value.copy(
                    events = list,
                    selectionMode = list.isNotEmpty()
                )
            }
            "TAB_ALBUMS" -> {
                val list = updateSelection(_selectionState.value.albums, ids, addAll)
                _selectionState.value = _selectionState.value.copy(
                    albums = list,
                    selectionMode = list.isNotEmpty()
                )
            }
            "TAB_PROJECT" -> {
                val list = updateSelection(_selectionState.value.projects, ids, addAll)
                _selectionState.value = _selectionState.value.copy(
                    projects = list,
                    selectionMode = list.isNotEmpty()
                )
            }
            "TAB_ORDEREDPRODUCTS" -> {
                val list = updateSelection(_selectionState.value.orderedProducts, ids, addAll)
                _selectionState.value = _selectionState.value.copy(
                    orderedProducts = list,
                    selectionMode = list.isNotEmpty()
                )
            }
            else -> {
                Log.e("Error on addSelection()", "state.value.currentOverview is not set or wrong!")
            }
        }
    }

    /**
     * Works on immutable lists, so each + or - builds a new list. With selection [a,b]:
     * addAll=false and ids [b,c] toggle each id, giving [a,c]; addAll=true and ids [b,c] add only
     * c, giving [a,b,c]; addAll=true and ids [a,b], which are all present already, remove them
     * all, giving [].
     */
    private fun updateSelection(selection: List<String>, ids : List<String>, addAll: Boolean): List<String> {

        var currentSelection = selection
        if (addAll && currentSelection.containsAll(ids)) {
            // remove all
            ids.forEach {
                currentSelection = currentSelection - it
            }
        } else {
            ids.forEach {

                // add all
                if (addAll)  {
                   if (!currentSelection.contains(it))
                        currentSelection = currentSelection + it
                }
                else {
                    // remove one
                    if (currentSelection.contains(it))
                        currentSelection = currentSelection - it
                    // add one
                    else
                        currentSelection = currentSelection + it
                }
            }
        }

        return currentSelection
    }

    fun resetSelection() {
        _selectionState.value = TrashBinSelectionState()
    }

    private fun reportException(t: Throwable) {
        _error.value = t.fromThrowable()
    }

    /**
     * Kept apart from reportException so that Error values caught in coroutines and throwables
     * taken from a Resource both end up in the same error flow.
     */
    private fun reportError(e: Error) {
        _error.value = e.fromThrowable()
    }

    private fun setLoading(isLoading: Boolean) {
        _state.value = _state.value.copy(
            loading = isLoading
        )
    }

    /**
     * Only the five content lists are copied, so the current tab and the loading flag keep their
     * values through a reload.
     */
    private fun applyLoadedContent(content: TrashBinState) {
        _state.value = _state.value.copy(
            media = content.media,
            events = content.events,
            albums = content.albums,
            projects = content.projects,
            orderedProducts = content.orderedProducts
        )
    }
}
