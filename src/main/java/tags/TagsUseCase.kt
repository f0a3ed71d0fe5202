package tags

import account.model.BaseImage
import account.model.Image
import app.media.isLocatable
import app.photo.client.PhotoRepository

/**
 * Adds the tags the server keeps for a photo to its metadata.
 */
class TagsUseCase(
    private val photoRepository: PhotoRepository
) {

    /**
     * Only images of the photo cloud are looked up; videos and device media come back as they are.
     */
    suspend fun fetchTags(media: BaseImage): BaseImage {
        if (media !is Image || !media.isLocatable) return media
        val tags = photoRepository.getPhotoTags(media.id)
        return media.copy(metadata = media.metadata.copy(tags = tags))
    }
}
