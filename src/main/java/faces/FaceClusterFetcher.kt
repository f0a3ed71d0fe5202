package faces

import app.faces.FaceClusterRepository
import account.model.Album

class FaceClusterFetcher(
    private val facesClusterRepository: FaceClusterRepository,
) {
    /**
     * Unlike FaceClusterUseCase, this calls getAlbum directly, with no dispatcher.
     */
    suspend fun fetchClusters(
        albumId: String,
        name: String,
    ): Album {
        return facesClusterRepository.getAlbum(albumId, name)
    }
}
