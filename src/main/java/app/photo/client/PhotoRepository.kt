package app.photo.client

import account.model.Image
import account.model.Photo
import account.model.Video
import de.obberix.myphotos.client.photo.PhotoService
import de.obberix.myphotos.client.photo.deletePhotos
import de.obberix.myphotos.client.photo.filterVisible

/**
 * Retrieves and updates photos via the [PhotoService].
 */
class PhotoRepository(
    private val photoService: PhotoService,
    private val baseUrl: String,
) {
    /**
     * Deletes the photos with the given IDs on the server.
     */
    suspend fun syncPhotoIds(ids: List<String>) {
        // An empty list is passed through to deletePhotos as is; no check is made here.
        photoService.deletePhotos(ids)
    }

    /**
     * Deletes the given photos on the server.
     */
    suspend fun syncPhotos(photos: List<Photo>) {
        // Only the IDs are sent, so any other field of the given photos has no effect on what is
        // deleted.
        val ids = photos.map { it.id }
        syncPhotoIds(ids)
    }

    /**
     * Retrieves all of the visible [Photo] objects exposed by the server, ordered from latest to earliest.
     */
    suspend fun loadPhotos(): List<Photo> {
        // Sorting by tsCreated descending happens here, after filterVisible and mapping, so the
        // server's order is not relied on.
        val body = photoService.fetchAllPhotos()
        return body.photos.filterVisible()
            .map { it.toPhoto(baseUrl) }
            .sortedByDescending { it.metadata.tsCreated }
    }

    /**
     * Retrieves all of the [Photo] objects matching the given IDs.
     */
    // The IDs are requested in chunks of 100.
    suspend fun loadPhotosByIds(ids: List<String>): List<Photo> = ids.chunked(100).map { chunk ->
        val body = photoService.fetchPhotosByIdsOrdered(
            ids = chunk.joinToString(","),
            orderDirection = "desc",
        )
        // Order is kept within each chunk as the server returns it, and chunks are joined in
        // request order; unlike loadPhotos, the combined list is not re-sorted. Hidden photos are
        // dropped, so the result can be shorter than ids.
        body.photos.filterVisible().map {
            it.toPhoto(baseUrl)
        }
    }.flatten()

    /**
     * Gets a single photo with its details from the server by its [id].
     */
    suspend fun getPhoto(id: String, sessionId: String?): Photo {
        // sessionId may be null and is handed to fetchPhoto unchanged.
        val body = photoService.fetchPhoto(id, sessionId)
        return body.toDetailedPhoto(baseUrl)
    }

    /**
     * Retrieves the tags of the photo with the given [photoId].
     */
    suspend fun getPhotoTags(photoId: String) = photoService.fetchPhotoTags(photoId).toPhotoTags()

    /**
     * Fetches the candidates for the Photo of the Day from the server.
     */
    suspend fun getPhotoOfTheDayCandidates(
        amount: Int,
        aspectRatio: String,
        withEvents: Boolean = false,
        withAlbums: Boolean = false,
        withProjects: Boolean = false,
        withFaces: Boolean = false,
        withTags: Boolean = false,
        resolveLocation: Int? = null,
        strategy: String? = null,
    ) = photoService.fetchPhotosOfTheDay(
        amount = amount,
        orientation = aspectRatio,
        withEvents = withEvents,
        withAlbums = withAlbums,
        withProjects = withProjects,
        withFaces = withFaces,
        withTags = withTags,
        resolveLocationIntValue = resolveLocation,
        strategy = strategy,
    ).toPhotoOfTheDayCandidates(baseUrl)

    /**
     * Updates the given [media] on server.
     */
    suspend fun updatePhoto(media: Photo): Photo {
        val photoId = media.id
        // The result keeps the passed media and only overrides fields the server returned as
        // non-null; a null in the response means the local value stays.
        val response = photoService.update(id = photoId, metaData = media.toPhotoChangeParam())
        // The when has no else branch, so Photo is treated as having only Image and Video
        // subtypes; each branch copies its own metadata type, so both must be kept in step when a
        // field is added.
        return when (media) {
            is Image -> media.copy(
                metadata = media.metadata.copy(
                    // Use updated values as returned by the server.
                    rotation = response.rotation ?: media.metadata.rotation,
                    tsChanged = response.tsChanged ?: media.metadata.tsChanged,
                    rating = response.rating ?: media.metadata.rating,
                    userComment = response.exifUserComment ?: media.metadata.userComment,
                    location = media.metadata.location?.copy(
                        lat = response.gpsLatitudeInDegreesNorth ?: media.metadata.location.lat,
                        lon = response.gpsLongitudeInDegreesEast ?: media.metadata.location.lon,
                    ),
                    fileSize = response.filesize ?: media.metadata.fileSize,
                )
            )

            is Video -> media.copy(
                metadata = media.metadata.copy(
                    // Use updated values as returned by the server.
                    rotation = response.rotation ?: media.metadata.rotation,
                    tsChanged = response.tsChanged ?: media.metadata.tsChanged,
                    rating = response.rating ?: media.metadata.rating,
                    userComment = response.exifUserComment ?: media.metadata.userComment,
                    location = media.metadata.location?.copy(
                        lat = response.gpsLatitudeInDegreesNorth ?: media.metadata.location.lat,
                        lon = response.gpsLongitudeInDegreesEast ?: media.metadata.location.lon,
                    ),
                    fileSize = response.filesize ?: media.metadata.fileSize,
                )
            )
        }
    }

    companion object
}
