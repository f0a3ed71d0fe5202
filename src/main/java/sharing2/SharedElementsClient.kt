/*
 * Wraps the sharing service to list shared items and delete photo shares, holding the base URL
 * that response mapping needs.
 */
package sharing2

import account.model.Album
import de.obberix.myphotos.client.sharing.SharingService
import sharing.model.SharingElements

class SharedElementsClient(
	private val sharingService: SharingService,
	private val baseUrl: String
) {

	suspend fun getSharedElements(): SharingElements {
		return sharingService.getAllSharedElements().toSummary(baseUrl)
	}

	suspend fun deleteSharedAlbum(album: Album): Album  {
		sharingService.deletePhotoShare(album.id)
		// Reached only if the delete call did not throw.
		return album.copy(
			sharingConfiguration = null
		)
	}
}
