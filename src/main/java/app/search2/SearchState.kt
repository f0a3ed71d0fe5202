/*
 * UI state for search; defaults mean an empty result, idle, a silent error and no pending error
 * event.
 */
package app.search2

import app.auth.errors.AppError
import app.event.Event
import app.search.SearchState as SearchResult

data class SearchState(
        val result: SearchResult = SearchResult.Empty,
        val isLoading: Boolean = false,
        val error: AppError = AppError.Silent,
        val errorAction: Event<AppError>? = null)
