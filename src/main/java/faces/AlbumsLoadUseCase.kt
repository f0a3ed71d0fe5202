package faces

import account.model.Album
import app.faces.FaceClusterRepository
import app.usecase2.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher

class AlbumsLoadUseCase(
    private val repository: FaceClusterRepository,
    defaultDispatcher: CoroutineDispatcher,
) : ResultUseCase<Unit, List<Album>>(
    defaultDispatcher
) {
    override suspend fun execute(input: Unit): List<Album> {
        // Drops albums whose name is null or exactly "-"; for example, names "A", null and "-"
        // leave only "A".
        return repository.getAlbums().filter { it.name != null && it.name != "-" }
    }
}
