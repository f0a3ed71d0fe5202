/*
 * Turns the response listing every shared item into a SharingElements summary, converting each
 * list element by element.
 */
package sharing2

import account.model.toPhotoAlbum
import app.projects.toProject
import de.obberix.myphotos.client.sharing.AllSharedElementsResponse
import orderedproducts.OrderedProductMapper
import sharing.model.SharingElements

/**
 * Albums, events and photos all map through toPhotoAlbum with baseUrl, while projects and ordered
 * products need no URL.
 */
fun AllSharedElementsResponse.toSummary(baseUrl: String) = SharingElements(
	albums = albums.map { it.toPhotoAlbum(baseUrl) },
	events = events.map { it.toPhotoAlbum(baseUrl) },
	photos = photos.map { it.toPhotoAlbum(baseUrl) },
	projects = projects.map { it.toProject() },
	orderedProducts = orderedProducts.map { OrderedProductMapper.toOrderedProduct(it) }
)
