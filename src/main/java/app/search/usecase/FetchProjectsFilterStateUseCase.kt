/*
 * Builds a FilterState from an album list through ProjectFilters; it mirrors the product-side
 * filter-state use case but uses the project filter provider.
 */
package app.search.usecase

import account.model.Album
import account.model.FilterState
import app.filter2.ProjectFilters
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FetchProjectsFilterStateUseCase(
    private val projectsFilterProvider: ProjectFilters,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<List<Album>, FilterState>(dispatcher) {

    override suspend fun doExecute(parameters: List<Album>) =
        projectsFilterProvider.buildFilterState(parameters)
}
