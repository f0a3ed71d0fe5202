/*
 * Loads one project album through the projects repository's getAlbum, keyed by the string
 * parameter, and passes the dispatcher to the LiveDataUseCase base.
 */
package app.search.usecase

import account.model.Album
import app.projects.ProjectsRepositoryImpl
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class FetchProjectDataUseCase(
    private val projectRepository: ProjectsRepositoryImpl,
    dispatcher: CoroutineDispatcher
) : LiveDataUseCase<String, Album>(dispatcher) {

    override suspend fun doExecute(parameters: String) =
        projectRepository.getAlbum(parameters)
}
