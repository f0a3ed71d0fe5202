/*
 * Adapts an EventService client to the AlbumRepository interface by calling the service and
 * mapping its replies into Album and BaseImage models. Listing and fetching map results with the
 * stored baseUrl, and with cldId where one is given. The create and update paths map results
 * without them. createAlbum checks its dates locally before any call. Extra event-only methods
 * add, remove or delete photos and events by id.
 */
package app.event.remote

import account.model.Album
import account.model.BaseImage
import account.model.toPhotoAlbum
import app.album.api.AlbumRepository
import app.photo.client.toPhoto
import de.obberix.myphotos.client.container.PhotoAlbumCreateParam
import de.obberix.myphotos.client.events.EventService
import de.obberix.myphotos.client.events.PhotoEventChangeParam
import de.obberix.myphotos.client.events.StringIdsParam
import de.obberix.myphotos.client.events.removePhotoIds
import retrofit2.Response

class RemoteEventRepository(private val eventService: EventService, private val baseUrl: String) :
    AlbumRepository {

    suspend fun addPhoto(eventId: String, photoId: String) {
        addPhotos(eventId, listOf(photoId))
    }

    /**
     * Returns the raw Retrofit Response, so callers must check its status themselves; addPhoto
     * above drops it.
     */
    suspend fun addPhotos(eventId: String, photoIds: List<String>): Response<Unit>  =
        eventService.addPhotos(
            eventId = eventId,
            ids = StringIdsParam(photoIds)
        )

    suspend fun createLinkedEvent(linkedEventId: String): Album  =
        eventService.createEvent(PhotoAlbumCreateParam(linkedPhotoAlbumId = linkedEventId)).toPhotoAlbum()


    override suspend fun createSharedAlbum(sharingId: String): Album  =
        eventService.createEvent(PhotoAlbumCreateParam(sharingSession = sharingId)).toPhotoAlbum()

    /**
     * Each album is mapped with baseUrl, then copied into a mutable list behind the read-only List
     * type.
     */
    override suspend fun listAlbums(representatives: Int?): List<Album> =
        eventService.fetchAll().albums.map { it.toPhotoAlbum(baseUrl) }.toMutableList()

    /**
     * The same cldId goes both to the service fetch and to every photo mapping.
     */
    override suspend fun getPhotos(
        albumId: String,
        cldId: String?
    ): List<BaseImage> =
        eventService.fetchAllPhotos(albumId, cldId).photos.map { it.toPhoto(baseUrl, cldId) }

    override suspend fun getAlbum(id: String, cldId: String?): Album =
        eventService.fetch(id, cldId = cldId).toPhotoAlbum(baseUrl, cldId)

    override suspend fun createAlbum(
        name: String?,
        startDate: Long?,
        endDate: Long?,
        coverPhotoId: String?,
        photoIds: List<String>?
    ): Album {
        // Client side validation
        if (startDate == null) {
            // Both dates are required despite the nullable parameters, and the throws happen
            // before any network call.
            throw IllegalArgumentException("Event should contain a start date")
        }
        if (endDate == null) {
            throw IllegalArgumentException("Event should contain an end date")
        }
        // Equal dates pass, so start 1000 and end 1000 is accepted, while end 999 throws.
        if (endDate < startDate) {
            throw IllegalArgumentException("End date should be after start date")
        }

        // An empty list is turned into null, so an empty list and a missing list build the same
        // request.
        val ids = if (photoIds.isNullOrEmpty()) null else photoIds
        val param = PhotoAlbumCreateParam(
            photoIds = ids,
            name = name,
            startDate = startDate,
            endDate = endDate,
            coverPhotoId = coverPhotoId,
        )
        return eventService.createEvent(param).toPhotoAlbum()
    }

    override suspend fun updateAlbum(
        id: String,
        name: String?,
        coverPhotoId: String?,
        startDate: Long?,
        endDate: Long?,
    ): Album =
        eventService.updateEvent(
            eventId = id, PhotoEventChangeParam(
                name = name,
                startDate = startDate,
                endDate = endDate,
                coverPhotoId = coverPhotoId
            )
        ).toPhotoAlbum()

    suspend fun deleteEvents(ids: Array<String>) {
        // Ids are sent as one comma-separated string, e.g. ["a", "b"] becomes "a,b".
        val eventIds = ids.joinToString(",")
        eventService.delete(eventIds)
    }

    suspend fun removePhotos(targetId: String, ids: Array<String>) {
        eventService.removePhotoIds(targetId, ids)
    }

}
