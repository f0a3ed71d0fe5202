/*
 * Adapts AlbumService calls to the AlbumRepository interface, turning service responses into Album
 * and BaseImage models. Each method makes at most one albumService call, and only createAlbum does
 * any checking before it. baseUrl is handed to the mappers for photo lists, album lists and
 * single-album fetches. The class holds no mutable state, so its methods can be called in any
 * order.
 */
package app.album.remote

import account.model.Album
import account.model.BaseImage
import account.model.toPhotoAlbum
import app.album.api.AlbumRepository
import app.photo.client.PhotoMapper
import de.obberix.myphotos.client.album.AlbumService
import de.obberix.myphotos.client.album.PhotoAlbumChangeParam
import de.obberix.myphotos.client.album.StringIdsParam
import de.obberix.myphotos.client.album.addPhotos
import de.obberix.myphotos.client.album.removePhotos
import de.obberix.myphotos.client.container.PhotoAlbumCreateParam
import retrofit2.Response

class AlbumApiClient(
    private val albumService: AlbumService,
    private val baseUrl: String
) : AlbumRepository {

    override suspend fun getPhotos(
        albumId: String, cldId: String?
    ): List<BaseImage> {
        // cldId goes both to the service request and into every mapped image.
        val albumData = albumService.getAlbumPhotos(albumId, cldId)
        return albumData.photos.map { PhotoMapper.toBaseImage(it, baseUrl, cldId) }
    }

    override suspend fun updateAlbum(
        id: String, name: String?, coverPhotoId: String?, startDate: Long?, endDate: Long?
    ): Album {
        val params =
            PhotoAlbumChangeParam(name = name, startDate = startDate, endDate = endDate, coverPhotoId = coverPhotoId)

        // This mapping gets no baseUrl, unlike listAlbums and getAlbum.
        return albumService.updateAlbum(id, params).toPhotoAlbum()
    }

    override suspend fun listAlbums(representatives: Int?): List<Album> {
        val albumResponse = albumService.listAlbums(representatives)
        // Each album is mapped with the same baseUrl, so three albums in the response give three
        // Album objects in the same order.
        return albumResponse.albums.map { it.toPhotoAlbum(baseUrl) }.toList()
    }

    override suspend fun getAlbum(id: String, cldId: String?): Album {
        return albumService.fetch(id, cldId = cldId).toPhotoAlbum(baseUrl, cldId)
    }

    override suspend fun createAlbum(
        name: String?,
        startDate: Long?,
        endDate: Long?,
        coverPhotoId: String?,
        photoIds: List<String>?
    ): Album {
        // A null name fails here, before any request is sent.
        if (name == null) {
            throw IllegalArgumentException("Album should contain a name")
        }

        // The create request's type is set to "ALBUM", the same value used by createSharedAlbum.
        val params = PhotoAlbumCreateParam(
            name = name,
            startDate = startDate,
            endDate = endDate,
            type = "ALBUM"
        )


        return albumService.createAlbum(params).toPhotoAlbum()
    }

    /**
     * Returns the raw Retrofit Response, so callers check the HTTP status themselves instead of
     * getting an exception for an error status.
     */
    suspend fun addPhotosToAlbum(albumId: String, photoIds: List<String>): Response<Unit> =
        albumService.addPhotos(albumId, StringIdsParam(photoIds))

    /**
     * The ids go to the service as an array, without the StringIdsParam wrapper used by
     * addPhotosToAlbum.
     */
    suspend fun removePhotosFromAlbum(targetId: String, ids: Array<String>) {
        albumService.removePhotos(targetId, ids)
    }

    override suspend fun createSharedAlbum(sharingId: String): Album {
        // A shared album is built from a sharing session id rather than from a name or dates.
        val params = PhotoAlbumCreateParam(
            sharingSession = sharingId,
            type = "ALBUM"
        )
        return albumService.createAlbum(params).toPhotoAlbum()
    }

    suspend fun createLinkedAlbum(linkedCollectionId: String): Album {

        // Only the linked id is set, with no name or type.
        val params = PhotoAlbumCreateParam(
            linkedPhotoAlbumId = linkedCollectionId
        )

        return albumService.createAlbum(params).toPhotoAlbum()
    }

    suspend fun deleteAlbums(ids: Array<String>) {
        // All ids are sent in one call as a comma-separated string, so ["a", "b"] is sent as
        // "a,b".
        albumService.delete(ids.joinToString(","))
    }

    suspend fun movePhotosToAlbum(targetId: String, ids: Array<String>) {
        // Uses the addPhotos overload that takes an array, so moving and adding share the same
        // endpoint call.
        albumService.addPhotos(targetId, ids)
    }
}
