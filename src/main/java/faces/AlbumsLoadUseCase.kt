/*
 * Lists albums from FacesRepository with no real input and keeps only those whose name is neither
 * null nor the literal "-", so an album named "-" is dropped.
 */
package faces

import account.model.Album
import app.faces.FacesRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class AlbumsLoadUseCase(
    private val repository: FacesRepository,
    defaultDispatcher: CoroutineDispatcher,
) : ResultUseCase<Unit, List<Album>>(
    defaultDispatcher
) {
    override suspend fun doWork(input: Unit): List<Album> {
        return repository.listAlbums().filter { it.name != null && it.name != "-" }
    }
}
