/*
 * Filters a full album list down to the projects that match a FilterState by delegating to
 * ProjectFilters.filterProjects.
 */
package app.search.usecase

import account.model.Album
import account.model.FilterState
import app.filter2.ProjectFilters
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FetchFilteredProjectsUseCase(
    private val projectsFilterProvider: ProjectFilters,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<FetchFilteredProjectsUseCase.Param, List<Album>>(dispatcher) {

    override suspend fun doExecute(parameters: Param) =
        projectsFilterProvider.filterProjects(parameters.allAlbums, parameters.filterState)

    /**
     * Bundles both inputs because the use case accepts a single parameter.
     */
    data class Param(val allAlbums: List<Album>, val filterState: FilterState)
}
