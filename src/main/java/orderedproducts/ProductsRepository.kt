/*
 * Puts the ordered-product service behind the AlbumRepository interface, so ordered products can
 * be fetched, listed and deleted wherever an album repository is expected. Each service response
 * is mapped with OrderedProductMapper.toOrderedProduct, so the resulting Albums carry no cover
 * URL.
 */
package orderedproducts

import app.album.api.AlbumRepository
import de.obberix.myphotos.client.orderedProducts.OrderedProductService
import account.model.Album
import account.model.BaseImage

/**
 * Only getOrderedProduct, deleteByIds and listOrderedProducts reach the service; every other
 * AlbumRepository member throws IllegalStateException, so callers must not route those calls here.
 */
class ProductsRepository(
    private val orderedProductService: OrderedProductService
) : AlbumRepository {
    // == AlbumRepository ==
    override suspend fun getPhotos(albumId: String, cldId: String?): List<BaseImage> {
        throw IllegalStateException("No getPhotos function in OrderedProductsRepository")
    }

    override suspend fun updateAlbum(
        id: String,
        name: String?,
        coverPhotoId: String?,
        startDate: Long?,
        endDate: Long?
    ): Album {
        throw IllegalStateException("No update function in OrderedProductsRepository")
    }

    override suspend fun listAlbums(representatives: Int?): List<Album> {
        throw IllegalStateException("No getAll(representatives: Int?) function in OrderedProductsRepository")
    }

    override suspend fun createSharedAlbum(sharingId: String): Album {
        throw IllegalStateException("No addSharedAlbum function in OrderedProductsRepository")
    }

    override suspend fun getAlbum(id: String, cldId: String?): Album {
        // cldId is ignored; only the id reaches the service.
        val r = orderedProductService.getOrderedProduct(id)
        return OrderedProductMapper.toOrderedProduct(r)
    }
    // == AlbumRepository ==-

    override suspend fun createAlbum(
        name: String?,
        startDate: Long?,
        endDate: Long?,
        coverPhotoId: String?,
        photoIds: List<String>?
    ): Album {
        throw IllegalStateException("No add function in OrderedProductsRepository")
    }

    suspend fun deleteByIds(vararg ids: String) {
        // All ids go to the service in a single call as one comma-joined string, for example "a"
        // and "b" become "a,b".
        orderedProductService.delete(ids.joinToString(","))
    }

    suspend fun listOrderedProducts(): List<Album> {
        // Fetches every ordered product in one request and maps each entry to an Album. The
        // MutableList is returned typed as List, so callers get a read-only view.
        return orderedProductService.getOrderedProducts()
            .orderedProducts.map { OrderedProductMapper.toOrderedProduct(it)}
            .toMutableList()
    }

}
