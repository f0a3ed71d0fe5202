/*
 * Deletes a project in two steps: it locks the project for deletion, then removes that lock if the
 * returned album carries a lock id.
 */
package app.search.usecase

import account.model.Album
import app.projects.ProjectsRepositoryImpl
import app.search.ContainerType
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class DeleteProjectUseCase(
    private val repository: ProjectsRepositoryImpl,
    dispatcher: CoroutineDispatcher
) :
    LiveDataUseCase<Album, Unit>(dispatcher) {

    override suspend fun doExecute(parameters: Album) {
        repository.lockForDeletion(parameters.id).also {
            // lockForDeletion must return an album typed as Projects, otherwise this cast throws;
            // a null lockId skips removeLock.
            val lockId = (it.type as ContainerType.Projects).projectData.lockId
            if (lockId != null) {
                repository.removeLock(lockId, parameters.id)
            }
        }
    }
}
