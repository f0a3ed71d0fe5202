package app.trashbin

import de.obberix.myphotos.client.album.StringIdsParam
import de.obberix.myphotos.client.trashbin.TrashBinService

/**
 * Thin wrapper over TrashBinService; each method makes exactly one service call. The calls that
 * remove items pass their ids through joinIds as a single argument, and return the service result
 * unchanged. The calls that bring items back, and getContentWithCount, wrap the ids in a
 * StringIdsParam body and map the response to trash bin content with toContent(baseUrl). That way,
 * image links in the result are built against the same baseUrl this repository was created with.
 * The representatives count is passed to the service as given. A null count is forwarded as null,
 * so the service's own default applies. restorePhotos takes no count at all. deleteAll takes no
 * ids and clears every kind of item. An empty id list is not filtered out here and still results
 * in a service call. Method names do not follow a single pattern, so check which service call a
 * method makes before using it.
 */
class TrashBinRepository(
    private val trashBinService: TrashBinService,
    private val baseUrl: String,
) {

    /**
     * Remove all items from trash
     */
    suspend fun emptyTrash() = trashBinService.deleteAll()

    /**
     * Remove provided list of events from trash by their ids
     * @param ids list of ids in trash bin
     */
    suspend fun deleteItems(ids: List<String>) = trashBinService.deleteEvents(joinIds(ids))

    /**
     * Remove provided list of photos from trash by their ids
     * @param ids list of ids in trash bin
     */
    suspend fun deleteItemsPermanently(ids: List<String>) = trashBinService.deletePhotos(joinIds(ids))

    /**
     * Remove provided list of ordered products from trash by their ids
     * @param ids list of ids in trash bin
     */
    suspend fun restoreItemsByIds(ids: List<String>) = trashBinService.deleteOrderedProducts(joinIds(ids))

    /**
     * Remove provided list of projects from trash by their ids
     * @param ids list of ids in trash bin
     */
    suspend fun purgeItems(ids: List<String>) = trashBinService.deleteProjects(joinIds(ids))

    /**
     * Get trash bin content.
     * @param representativesCount amount of representatives
     */
    suspend fun getContentWithCount(representativesCount: Int) = trashBinService
        .getTrashBin(representativesCount)
        .toContent(baseUrl)

    /**
     * Restore provided list of albums from trash by their ids
     * @param ids list of ids in trash bin
     * @param representativesCount amount of representatives
     * @return the service response as trash bin content
     */
    suspend fun getContentByIdsAndCount(ids: List<String>, representativesCount: Int?) = trashBinService
        .restoreAlbums(
            ids = StringIdsParam(ids),
            representatives = representativesCount,
        )
        .toContent(baseUrl)

    /**
     * Restore provided list of events from trash by their ids
     * @param ids list of ids in trash bin
     * @param representativesCount amount of representatives
     * @return the service response as trash bin content
     */
    suspend fun getContentByIds(ids: List<String>, representativesCount: Int?) = trashBinService
        .restoreEvents(
            ids = StringIdsParam(ids),
            representatives = representativesCount,
        )
        .toContent(baseUrl)

    /**
     * Restore provided list of photos from trash by their ids
     * @param ids list of ids in trash bin
     * @return the service response as trash bin content
     */
    suspend fun getContent(ids: List<String>) = trashBinService
        .restorePhotos(ids = StringIdsParam(ids))
        .toContent(baseUrl)

    /**
     * Restore provided list of ordered products from trash by their ids
     * @param ids list of ids in trash bin
     * @param representativesCount amount of representatives
     * @return the service response as trash bin content
     */
    suspend fun fetchContentForIds(ids: List<String>, representativesCount: Int?) = trashBinService
        .restoreOrderedProducts(
            ids = StringIdsParam(ids),
            representatives = representativesCount,
        )
        .toContent(baseUrl)

    /**
     * Restore provided list of projects from trash by their ids
     * @param ids list of ids in trash bin
     * @param representativesCount amount of representatives
     * @return the service response as trash bin content
     */
    suspend fun fetchContentWithCount(ids: List<String>, representativesCount: Int?) = trashBinService
        .restoreProjects(
            ids = StringIdsParam(ids),
            representatives = representativesCount,
        )
        .toContent(baseUrl)

    /**
     * Remove provided list of albums from trash by their ids
     * @param ids list of ids in trash bin
     */
    suspend fun restoreItems(ids: List<String>) = trashBinService.deleteAlbums(joinIds(ids))
}
