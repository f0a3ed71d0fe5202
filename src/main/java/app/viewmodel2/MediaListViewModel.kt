/*
 * Loads Directory items from MediaRepository and exposes them to a screen as LiveData, together
 * with loading, refreshing and error state. initWithPermissions starts the first load only while
 * the loaded flag is false, while refresh reloads every time and reports progress through
 * refreshing instead of loading. Both paths first reset the error to AppError.Silent, then post
 * either the items or the error converted from the exception. permissionDenied and showEmpty
 * replace the list directly, without calling the repository.
 */
package app.viewmodel2

import account.model.Directory
import account.model.HasDifferId
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.media3.MediaRepository
import kotlinx.coroutines.launch
import app.holders.EmptyMarker

class MediaListViewModel(private val mediaRepository: MediaRepository) : ViewModel() {

    private val _uiState = MutableLiveData<AppError>()
    private val _items = MutableLiveData<List<HasDifferId>>()
    private val _loading = MutableLiveData<Boolean>()
    private val _refreshing = MutableLiveData<Boolean>()

    /**
     * Set only after a successful load, so a failed first load lets a later initWithPermissions
     * try again.
     */
    private var loaded = false
    val uiState: LiveData<AppError>
        get() {
            return _uiState
        }
    val items: LiveData<List<HasDifferId>>
        get() {
            return _items
        }
    val loading: LiveData<Boolean>
        get() {
            return _loading
        }

    val refreshing: LiveData<Boolean>
        get() {
            return _refreshing
        }

    fun mediaItems(): List<Directory> {
        // Runs synchronously inside the coroutine on viewModelScope's main dispatcher, since there
        // is no dispatcher switch.
        return mediaRepository.getAllMediaItems()
    }

    private fun loadItems() {
        viewModelScope.launch {
            try {
                _uiState.postValue(AppError.Silent)
                _loading.postValue(true)

                val items = mediaItems()

                loaded = true
                // Loading is cleared before the items are posted, so the spinner state changes
                // before the list arrives.
                _loading.postValue(false)
                postItems(items)

            } catch (e: Exception) {
                // On failure the loading flag is cleared and the error is published.
                _loading.postValue(false)
                postError(e)
            }
        }
    }

    private fun postError(e: Throwable) {
        _uiState.postValue(e.fromThrowable())
    }

    private fun postItems(items: List<HasDifferId>) {
        _items.postValue(items)
    }

    fun initWithPermissions() {
        // The error is cleared even when the load is skipped because items were already loaded.
        _uiState.postValue(AppError.Silent)
        if (!loaded) {
            loadItems()
        }
    }

    fun refresh() {
        // Neither checks nor sets loaded, so refresh works whether or not the first load
        // succeeded.
        viewModelScope.launch {
            try {
                _uiState.postValue(AppError.Silent)
                _refreshing.postValue(true)

                val items = mediaItems()

                _refreshing.postValue(false)
                postItems(items)

            } catch (e: Exception) {
                _refreshing.postValue(false)
                postError(e)
            }
        }
    }

    /**
     * Without media access there are no folders to list: the empty layout shows.
     */
    fun permissionDenied() {
        postItems(emptyList())
    }

    fun showEmpty() {
        // Unlike permissionDenied, which posts an empty list, this posts a list holding a single
        // EmptyMarker placeholder.
        _items.postValue(listOf(EmptyMarker))
    }
}
