package faces

import app.faces.FacesRepository
import account.model.Album

class FaceClusterFetcher(
    private val facesClusterRepository: FacesRepository,
) {
    /**
     * Unlike FaceClusterUseCase, this calls updateAlbum directly, with no dispatcher.
     */
    suspend fun renameCluster(
        albumId: String,
        name: String,
    ): Album {
        return facesClusterRepository.updateAlbum(albumId, name)
    }
}
