/*
 * Backs the directory-selection screen by turning media store albums into a list: a header, a DCIM
 * toggle, then one row per non-DCIM album. Toggles are written back through
 * EnabledDirsPreferences. reset seeds the state with EmptyMarker, which is what isReady checks
 * for. activate then loads the real list, and later changes reload only once some state exists.
 */
package raltavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.event.Event
import permissions.state.Gate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media3.MediaStoreRepository
import app.holders.EmptyMarker

internal class EnabledDirsViewModel(
    private val enabledDirs: EnabledDirsPreferences,
    private val mediaStore: MediaStoreRepository
) : ViewModel(), Gate {

    /**
     * This reads preferences on each access, so it reflects the latest add or remove.
     */
    val directoryCount: Int get() = enabledDirs.getDirectories().size

    private val state = MutableLiveData<EnabledDirsState>()
    val stateLiveData: LiveData<EnabledDirsState> get() = state

    private val refreshEvent = MutableLiveData<Event<Unit>>()
    val refreshEventLiveData: LiveData<Event<Unit>> get() = refreshEvent

    private val messageEvent = MutableLiveData<Event<AppError>>()
    val messageEventLiveData: LiveData<Event<AppError>> get() = messageEvent

    fun setShowDcim(v: Boolean) =
        viewModelScope.launch {
            enabledDirs.setShowDcim(v)
            reloadIfPresentSuspend()
        }

    fun toggleItem(item: DirectoryItem) =
        viewModelScope.launch {
            // item.enabled is taken as the desired state: true adds the path and false removes it.
            if (item.enabled) {
                includeDirectory(item)
            } else {
                excludeDirectory(item)
            }
            reloadIfPresentSuspend()
            postRefreshEvent()
        }

    override fun reset() {
        // Replaces the list with only EmptyMarker, so isReady holds until a reload swaps the
        // items.
        state.value = EnabledDirsState(listOf(EmptyMarker))
    }

    override fun isReady() =
        stateLiveData.value?.items?.contains(EmptyMarker) == true

    override fun activate() {
        viewModelScope.launch {
            // Without prior state it starts from an empty state, so a load can happen before
            // reset.
            reloadState(state.value ?: EnabledDirsState())
        }
    }

    private fun includeDirectory(item: DirectoryItem) {
        enabledDirs.addDirectory(item.path)
    }

    private fun excludeDirectory(item: DirectoryItem) {
        enabledDirs.removeDirectory(item.path)
    }

    private fun postRefreshEvent() {
        refreshEvent.value = Event(Unit)
    }

    private suspend fun reloadIfPresentSuspend() {
        // Skips reloading while no state has been set.
        state.value?.let { oldState ->
            reloadState(oldState)
        }
    }

    private suspend fun reloadState(v: EnabledDirsState) =
        withContext(Dispatchers.IO) {
            val p = ShowDCIM(enabledDirs.getShowDcim())
            val set = enabledDirs.getDirectories()
            val d = mediaStore.getAlbums()
                .filter { !it.relativePath.contains("DCIM/") } // Filter DCIM
                .map { DirectoryItem(set.contains(it.relativePath), it.relativePath, it.name) }
            // With two albums the list has four entries: the header, the toggle, and both rows.
            state.postValue(v.withItems(listOf(DirectoryHeader, p) + d))
        }
}
