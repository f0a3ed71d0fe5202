/*
 * Serves tags through the album repository interface by fetching from TagsService and converting
 * the responses with the tag mappers. Only reads are supported: a tag's photos, a single tag and
 * the tag list. Create, update and sharing calls throw IllegalStateException. Listing tags also
 * stores the service's featureEnabled flag in hasMore.
 */
package tags

import account.model.Album
import account.model.BaseImage
import app.album.api.AlbumRepository
import de.obberix.myphotos.client.tags.PhotoTagListResponse
import de.obberix.myphotos.client.tags.TagsService

class TagsRepositoryImpl(private val tagsService: TagsService, private val baseUrl: String) :
    AlbumRepository {

    /**
     * albumId is used as a tag id here, and cldId goes both to the service call and into each
     * photo URL.
     */
    override suspend fun getPhotos(albumId: String, cldId: String?): List<BaseImage> {
        val photoTagResponse = tagsService.listTagPhotos(albumId, cldId)
        return photoTagResponse.photos.map {
            it.toPhotoModel(baseUrl, cldId)
        }
    }

    override suspend fun updateAlbum(
        id: String,
        name: String?,
        coverPhotoId: String?,
        startDate: Long?,
        endDate: Long?,
    ): Album {
        throw IllegalStateException("No update function in TagsRepository")
    }

    override suspend fun createAlbum(
        name: String?,
        startDate: Long?,
        endDate: Long?,
        coverPhotoId: String?,
        photoIds: List<String>?,
    ): Album {
        throw IllegalStateException("No add function in TagsRepository")
    }

    override suspend fun getAlbum(id: String, cldId: String?): Album {
        val response = tagsService.getTag(id, cldId)
        return response.toTagModel(baseUrl, cldId)
    }

    /**
     * representatives is ignored; every call fetches all tags and overwrites hasMore.
     */
    override suspend fun listAlbums(representatives: Int?): List<Album> {
        return toTagList(tagsService.fetchAll())
    }

    /**
     * Tags are mapped without cldId. sortedWith is stable, so the last sort sets the primary order
     * and earlier sorts only break ties: photoCount descending, then name ascending, then id
     * descending. For counts 5, 5, 9 with names b, a, c, the result is c, a, b.
     */
    private fun toTagList(response: PhotoTagListResponse): List<Album> {
        return response.tags.map {
            it.toTagModel(baseUrl)
        }.sortedWith(TagCountComparator())
            .sortedWith(TagOrderComparator())
            .sortedWith(TagNameComparator())
            .also {
                hasMore = response.featureEnabled
            }
    }

    /**
     * Stays null until the first listAlbums call, and only this class can set it.
     */
    var hasMore: Boolean? = null
        private set

    /**
     * Swapping the arguments sorts by photoCount in descending order; any item that is not an
     * Album fails the cast.
     */
    class TagNameComparator : java.util.Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?): Int =
            compareValues((o2 as Album).photoCount, (o1 as Album).photoCount)
    }

    /**
     * Swapping the arguments sorts by id in descending order.
     */
    class TagCountComparator : java.util.Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?): Int =
            compareValues((o2 as Album).id, (o1 as Album).id)
    }

    /**
     * Sorts by name in ascending order.
     */
    class TagOrderComparator : java.util.Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?): Int =
            compareValues((o1 as Album).name, (o2 as Album).name)
    }

    override suspend fun createSharedAlbum(sharingId: String): Album {
        throw IllegalStateException("No addSharing function in TagsRepository")
    }
}
