/*
 * Replaces locatable media with the repository's copy, fetched by id and session id and waited on
 * with runBlocking; other media is returned as is.
 */
package photo.media.usecase

import account.model.BaseImage
import app.media.isLocatable
import app.photo.client.PhotoRepository
import kotlinx.coroutines.runBlocking

class RemoteMetadataUseCase(
    private val photoRepository: PhotoRepository
) {

    fun fetchRemoteMetadata(media: BaseImage, sessionId: String?): BaseImage {
        if (media.isLocatable) {
            return runBlocking {
                photoRepository.getPhoto(media.id, sessionId)
            }
        }
        return media
    }
}
