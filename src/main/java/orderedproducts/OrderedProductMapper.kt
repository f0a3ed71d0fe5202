/*
 * Converts an ordered-product response into the app's Album model, so ordered products can pass
 * through album-based code. Both functions read the response fields inside `with`, replace a
 * missing id or creation time with a default, and wrap the product-specific fields in a
 * ContainerType of type "orderedProduct".
 */
package orderedproducts

import de.obberix.myphotos.client.orderedProducts.OrderedProductResponse
import account.model.Album
import app.search.ContainerType
import app.util.buildPreviewUrl
import sharing.model.toSharingConfiguration

object OrderedProductMapper {
    /**
     * A null id becomes "" and a null tsCreated becomes 0L on the Album, but OrderedProductData
     * still receives the raw nullable values. photoCount is set to 0 whatever the response holds.
     */
    fun toOrderedProduct(orderedProduct: OrderedProductResponse) = with(orderedProduct) {
        // If ContainerType.create returns null, requireNotNull throws IllegalArgumentException, so
        // the whole mapping fails instead of yielding an Album without a type.
        Album(
            id = id ?: "",
            name = title,
            tsCreated = tsCreated ?: 0L,
            sharingConfiguration = sharingConfiguration?.toSharingConfiguration(),
            type = requireNotNull(
                ContainerType.create(
                    type = "orderedProduct",
                    orderedProductData = ContainerType.OrderedProductData(
                        id = id,
                        articleGroupId = articleGroupId,
                        clientId = clientId,
                        articleDescription = articleDescription,
                        storageUsedInBytes = storageUsedInBytes,
                        tsCreated = tsCreated,
                        pages = pages,
                        backCoverIndex = backCoverIndex,
                        previewConfiguration = previewConfiguration,
                    )
                )
            ),
            photoCount = 0,
            trashTs = trashTs,
        )
    }

    /**
     * Adds coverPhotoUri from baseUrl.buildPreviewUrl, using the response id as given. Unlike
     * toOrderedProduct, it passes neither previewConfiguration nor trashTs, so those take the
     * defaults declared on OrderedProductData and Album.
     */
    fun toOrderedProductWithBaseUrl(orderedProduct: OrderedProductResponse, baseUrl: String) = with(orderedProduct) {
        Album(
            id = id ?: "",
            name = title,
            tsCreated = tsCreated ?: 0L,
            sharingConfiguration = sharingConfiguration?.toSharingConfiguration(),
            coverPhotoUri = baseUrl.buildPreviewUrl(orderedProduct.id),
            type = requireNotNull(
                ContainerType.create(
                    type = "orderedProduct",
                    orderedProductData = ContainerType.OrderedProductData(
                        id = id,
                        articleGroupId = articleGroupId,
                        clientId = clientId,
                        articleDescription = articleDescription,
                        storageUsedInBytes = storageUsedInBytes,
                        tsCreated = tsCreated,
                        pages = pages,
                        backCoverIndex = backCoverIndex
                    )
                )
            ),
            photoCount = 0,
        )
    }
}
