/*
 * Holds the sharing screen state in a StateFlow and reports failures through a separate error
 * flow. Construction and reload fetch all shared elements, and the selection setters copy the
 * current state. shareElement runs the unshare use case for an album and reloads the list when it
 * succeeds. The currentShareElement set by selectShareElement is the album that a confirm in the
 * removal dialog passes back in.
 */
package de.obberix.myphotos.feature.account.sharing

import account.model.Album
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import app.result.Result2
import result.handle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import sharing.model.SharingElements
import sharing.usecase.MediaListMergeUseCase
import sharing.usecase.SharingRoutingUseCase

class SharingViewModel(
    private val fetchAllSharedElementsUseCase: MediaListMergeUseCase,
    private val unshareElementsUseCase: SharingRoutingUseCase,
) : ViewModel() {

    private val mutableState = MutableStateFlow(SharingState())

    /**
     * Read-only view through an upcast, so only this class writes the state.
     */
    val state get() = mutableState as StateFlow<SharingState>

    /**
     * With no replay, errors emitted while nobody collects are lost. The one-slot buffer lets
     * tryEmit succeed for a collector that has not caught up, and any further error is dropped.
     */
    private val errorState = MutableSharedFlow<AppError>(extraBufferCapacity = 1)

    val errors: SharedFlow<AppError> get() = errorState

    init {
        loadElements()
    }

    fun reload() {
        loadElements()
    }

    private fun loadElements() {
        viewModelScope.launch {
            // Replaces the whole state, so a selected album and tab reset to their defaults on
            // every load. For example, after selectOverview with another tab, reload returns it to
            // TAB_ALL.
            mutableState.value = SharingState(loading = true) // set loading

            when (
                val allElements = fetchAllSharedElementsUseCase.execute(Unit)
            ) {
                is Result2.Success -> {
                    val elements = SharingState(
                        allElements = allElements.value as SharingElements,
                        loading = false
                    )
                    mutableState.value = elements
                }
                is Result2.Failure -> {
                    // A failed load emits the error for the screen to show and clears loading,
                    // which leaves an empty element list.
                    errorState.tryEmit(allElements.throwable.fromThrowable())
                    mutableState.value = SharingState(loading = false)
                }
            }
        }
    }

    private fun retry() = reload()

    private fun onError(shareError: Exception) {
        errorState.tryEmit(shareError.fromThrowable())
    }

    fun selectShareElement(shareElement: Album) {
        mutableState.value = mutableState.value.copy(currentShareElement = shareElement)
    }

    fun selectOverview(currentOverview: String) {
        mutableState.value = mutableState.value.copy(currentOverview = currentOverview)
    }

    fun shareElement(shareElement: Album?) {
        viewModelScope.launch {
            // A null album does nothing and emits no error.
            shareElement ?: return@launch

            val shareResult = unshareElementsUseCase.execute(shareElement)
            // A successful unshare reloads the whole list, whereas a failure only emits the error
            // and leaves the list unchanged.
            shareResult.handle({ retry() }, ::onError)
        }
    }

    /**
     * Defaults are an empty element list, no album selected, the TAB_ALL overview and not loading.
     */
    data class SharingState constructor(
        val allElements: SharingElements = SharingElements(),
        val currentShareElement: Album? = null,
        val currentOverview: String = "TAB_ALL",
        val loading: Boolean = false
    )

    companion object
}
