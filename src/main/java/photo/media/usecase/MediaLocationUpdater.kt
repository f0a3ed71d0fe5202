/*
 * Stores a new location on locatable photos and videos, persists the change through the photo
 * repository and returns the repository's updated item. Media that isn't locatable comes back
 * unchanged.
 */
package photo.media.usecase

import account.model.BaseImage
import account.model.Image
import account.model.Location
import account.model.Video
import app.media.isLocatable
import app.photo.client.PhotoRepository

class MediaLocationUpdater(
    private val photoRepository: PhotoRepository
) {

    suspend fun updateLocation(media: BaseImage, location: Location): BaseImage {
        if (!media.isLocatable) return media

        // Only Image and Video carry a location in their metadata; any other type returns early
        // and is never sent to the repository.
        val updatedMedia: BaseImage = when (media) {
            is Image -> {
                val metadata = media.metadata.copy(location = location)
                media.copy(metadata = metadata)
            }
            is Video -> {
                val metadata = media.metadata.copy(location = location)
                media.copy(metadata = metadata)
            }
            else -> return media
        }

        return photoRepository.updatePhoto(updatedMedia)
    }
}
