/*
 * Loads dashboard tiles through a use case and publishes them as a StateFlow of DashboardState,
 * while failures are mapped to an AppError on a separate flow. Each load first resets the error to
 * Silent, then routes the use case result to onGetTilesSuccess or onError. A session listener
 * clears the loaded flag, so the next loadTilesIfNeeded call fetches again after the repository
 * reports a session change.
 */
package ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.model.Session
import app.account2.SessionRepository
import app.auth.errors.AppError
import app.auth.errors.fromThrowable
import result.handle
import de.obberix.myphotos.repository.dashboard.TileData
import usecase.GetDashboardTilesUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DashboardViewModel(
    private val getDashboardTiles: GetDashboardTilesUseCase,
    private val sessionRepository: SessionRepository
): ViewModel() {

    // Whether the tiles have been loaded, to avoid reloading them repeatedly
    private var tilesLoaded = false

    private val _tilesState = MutableStateFlow(DashboardState())
    val tilesState: StateFlow<DashboardState> get() = _tilesState

    private val _uiState = MutableStateFlow<AppError>(AppError.Silent)
    val uiState: StateFlow<AppError> get() = _uiState

    /**
     * Held in a field so the same instance registered in init can be passed to
     * removeSessionListener in onCleared.
     */
    private val sessionListener: (Session?) -> Unit = { tilesLoaded = false }

    init {
        sessionRepository.addSessionListener(sessionListener)
    }

    fun loadTilesIfNeeded() {
        if (!tilesLoaded) loadTiles()
    }

    fun refresh() {
        // Always load the tiles - do not apply the caching logic from loadTilesIfNeeded()
        loadTiles()
    }

    private fun loadTiles() {
        // Clears any earlier error before the request starts, so a stale error is not shown during
        // the reload.
        _uiState.value = AppError.Silent
        viewModelScope.launch {
            getDashboardTiles.execute(Unit).handle(::onGetTilesSuccess, ::onError)
        }
    }

    private fun onError(error: Exception) {
        _uiState.value = error.fromThrowable()
    }

    private fun onGetTilesSuccess(tileDataItems: List<TileData>) {
        _uiState.value = AppError.Silent

        // Copying the current state keeps its other fields, such as isLoading, and only replaces
        // the tiles.
        val currentState = _tilesState.value
        // Each title is the runtime class's simple name, so a LastProject item gets the title
        // "LastProject".
        val newTiles: List<Tile> = tileDataItems.map { tileData ->
            Tile(
                title = tileData.javaClass.simpleName,
                text = tileText(tileData),
                tileData = tileData
            )
        }

        _tilesState.value = currentState.copy(tiles = newTiles)
        // Set only on success, so a failed load leaves loadTilesIfNeeded free to try again.
        tilesLoaded = true
    }

    override fun onCleared() {
        // Resets the published state before unregistering from the session repository.
        _tilesState.value = DashboardState()
        sessionRepository.removeSessionListener(sessionListener)
        super.onCleared()
    }
}
