/*
 * Creates an album through the remote client and then uploads the given photos into it, with both
 * steps on the injected dispatcher.
 */
package app.upload

import account.model.BaseImage
import app.album.remote.AlbumApiClient
import de.obberix.myphotos.data.AlbumId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AlbumUploadCreator(
    private val albumRepository: AlbumApiClient,
    private val uploadUseCase: UploadMediaUseCase,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun createAlbumAndUpload(
        photos: List<BaseImage>,
        albumName: String
    ): String? {
        var albumId: String? = null
        withContext(dispatcher) {
            val album = albumRepository.createAlbum(name = albumName)
            // The id is captured before the upload starts, so it is returned regardless of the
            // upload outcome, whose result is discarded; exceptions from either call propagate.
            albumId = album.id
            uploadUseCase(
                UploadMediaUseCase.UploadParams(
                    mediaItems = photos,
                    containerId = AlbumId(album.id)
                )
            )
        }
        return albumId
    }
}
