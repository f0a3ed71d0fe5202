/*
 * Serves face-cluster albums through the AlbumRepository interface by calling FacesClusterService
 * and turning each response into Album or BaseImage values built with baseUrl. Reads, cover
 * changes, merges, renames and hiding each make a remote call and return the mapped result, while
 * creation is rejected. listAlbums is the only path that sorts albums and the only one that
 * updates isFeatureEnabled, so that flag follows the latest successful list.
 */
package app.faces

import account.model.Album
import account.model.BaseImage
import account.model.toPhotoAlbum
import app.album.api.AlbumRepository
import app.photo.client.PhotoMapper
import de.obberix.myphotos.client.album.PhotoAlbumChangeParam
import de.obberix.myphotos.client.album.PhotoAlbumResponse
import de.obberix.myphotos.client.faces.CoverPhotoParam
import de.obberix.myphotos.client.faces.FacesAlbumListResponse
import de.obberix.myphotos.client.faces.FacesClusterService
import de.obberix.myphotos.client.faces.MergeFaceAlbumsParam

class FacesRepository(
    private val facesClusterService: FacesClusterService,
    private val baseUrl: String
) : AlbumRepository {

    var isFeatureEnabled: Boolean? = null
        private set

    /**
     * Only this lookup and getPhotos pass cldId into the mapping; the other album results are
     * mapped with baseUrl alone.
     */
    override suspend fun getAlbum(id: String, cldId: String?): Album {
        val response = facesClusterService.fetchCluster(id = id, cldId = cldId)
        return response.toPhotoAlbum(baseUrl = baseUrl, cldId = cldId)
    }

    suspend fun setCoverPhoto(facesAlbumId: String, photoId: String): Album {
        val param = CoverPhotoParam(photoId = photoId)
        val response = facesClusterService.setCoverPhoto(facesAlbumId = facesAlbumId, param = param)
        return response.toPhotoAlbum(baseUrl = baseUrl)
    }

    suspend fun mergeAlbums(ids: List<String>, name: String?): Album {
        val param = MergeFaceAlbumsParam(name = name, ids = ids)
        val response = facesClusterService.mergeClusters(params = param)
        return response.toPhotoAlbum(baseUrl = baseUrl)
    }

    /**
     * Sends one updateCluster call per id, in order, and returns results in the order of ids; an
     * empty list makes no calls, and an exception stops the loop with earlier calls already sent.
     */
    suspend fun setAlbumsHidden(ids: List<String>, hide: Boolean): List<Album> {
        return ids.map { id ->
            val param = PhotoAlbumChangeParam(hide = hide)
            val response = facesClusterService.updateCluster(clusterId = id, param = param)
            response.toPhotoAlbum(baseUrl = baseUrl)
        }
    }

    /**
     * Throws IllegalStateException on every call; createSharedAlbum below does the same.
     */
    override suspend fun createAlbum(name: String?, startDate: Long?, endDate: Long?, coverPhotoId: String?, photoIds: List<String>?): Album {
        error("No add function in FacesRepository")
    }

    override suspend fun updateAlbum(
        id: String,
        name: String?,
        coverPhotoId: String?,
        startDate: Long?,
        endDate: Long?
    ): Album {
        // Only name reaches the service; coverPhotoId and the dates are ignored here, and cover
        // changes go through setCoverPhoto.
        val param = PhotoAlbumChangeParam(name = name)
        val response = facesClusterService.updateCluster(id, param)
        return response.toPhotoAlbum(baseUrl = baseUrl)
    }

    override suspend fun createSharedAlbum(sharingId: String): Album {
        error("No addSharedAlbum function in FacesRepository")
    }

    override suspend fun getPhotos(albumId: String, cldId: String?): List<BaseImage> {
        val response = facesClusterService.fetchAllPhotos(photoAlbumId = albumId,  cldId = cldId)
        return response.photos.map { PhotoMapper.toBaseImage(photo = it, baseUrl = baseUrl, cldId = cldId) }
    }

    /**
     * representatives is not used; the full list is fetched and then sorted by albumOrder.
     */
    override suspend fun listAlbums(representatives: Int?): List<Album> {
            val response = facesClusterService.fetchAll()
            return mapListResponse(response)
    }

    private fun albumOrder(): Comparator<Album> {
        // false sorts before true, so placeholder albums come last; e.g. Ann (5 photos), "-" (9
        // photos) and Bob (5 photos) order as Ann, Bob, "-".
        return compareBy<Album> { isPlaceholderAlbum(it) }
            .thenComparator { a, b -> compareValues(b.photoCount, a.photoCount) } // descending
            .thenComparator { a, b -> compareValues(a.name, b.name) }
            .thenComparator { a, b -> compareValues(b.id, a.id) } //descending
    }

    private fun mapListResponse(response: FacesAlbumListResponse): List<Album> {
        // The flag is assigned after mapping, so an exception while mapping leaves its previous
        // value in place.
        val albums = mapAlbums(response.albums)
        // isFeatureEnabled changes only here, so it stays null until the first getAlbums succeeds and then
        // keeps the value from the latest list.
        isFeatureEnabled = response.featureEnabled
        return albums
    }

    private fun mapAlbums(albums: List<PhotoAlbumResponse>): List<Album> {
        return albums
            .map { it.toPhotoAlbum(baseUrl = baseUrl) }
            .sortedWith(albumOrder())
    }

    companion object
}
