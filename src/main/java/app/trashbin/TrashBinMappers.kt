package app.trashbin

import account.model.toPhotoAlbum
import app.photo.client.toPhoto
import app.projects.toProject
import de.obberix.myphotos.client.trashbin.TrashBinResponse
import orderedproducts.OrderedProductMapper

/** The ids of one trash-bin request, as the single comma-separated `ids` query value. */
internal fun joinIds(ids: List<String>): String = ids.joinToString(",")

/** The server's trash bin by kind; image links are built against [baseUrl]. */
internal fun TrashBinResponse.toContent(baseUrl: String) = TrashBinContent(
    media = photos.map { it.toPhoto(baseUrl) },
    events = events.map { it.toPhotoAlbum(baseUrl) },
    albums = albums.map { it.toPhotoAlbum(baseUrl) },
    projects = projects.map { it.toProject() },
    orderedProducts = orderedProducts.map { OrderedProductMapper.toOrderedProduct(it) },
)
