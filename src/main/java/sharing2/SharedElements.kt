package sharing2

import account.model.toPhotoAlbum
import app.orderedproducts.toOrderedProduct
import app.projects.toProject
import de.obberix.myphotos.client.sharing.AllSharedElementsResponse
import sharing.model.SharingElements

/**
 * Maps every shared category into one summary; albums, events and photos all become photo albums,
 * resolved against baseUrl.
 */
fun AllSharedElementsResponse.toSummary(baseUrl: String) = SharingElements(
	albums = albums.map { it.toPhotoAlbum(baseUrl) },
	events = events.map { it.toPhotoAlbum(baseUrl) },
	photos = photos.map { it.toPhotoAlbum(baseUrl) },
	projects = projects.map { it.toProject() },
	orderedProducts = orderedProducts.map { it.toOrderedProduct() }
)
