/*
 * Handles sharing for ordered products stored as albums, using the service's product endpoints.
 * Share and change accept only the product parameter subtypes, call the service with the album id,
 * and place toProductSharingConfiguration's result in a copy of the album. Unsharing calls the
 * ordered-product delete and then returns a copy with no configuration.
 */
package sharing2

import account.model.Album
import de.obberix.myphotos.client.sharing.ChangeParam
import de.obberix.myphotos.client.sharing.ChangeShareProductParam
import de.obberix.myphotos.client.sharing.ShareParam
import de.obberix.myphotos.client.sharing.ShareProductParam
import de.obberix.myphotos.client.sharing.SharingService
import sharing.model.SharingSession
import sharing.model.toProductSharingConfiguration

class ProductSharingImpl(
    override val sharingService: SharingService,
    override val clientVersion: String,
) : SharingApi {

    override suspend fun changeSharedProject(album: Album, param: ChangeParam): Album {
        // An album-type parameter fails this check with IllegalArgumentException, so callers must
        // choose this implementation and the product parameters together.
        require(param is ChangeShareProductParam) {
            "Expected parameter of type ${ChangeShareProductParam::class.java}, received ${param::class.java.name}"
        }
        return sharingService.changeProductShare(album.id, param).let { response ->
            album.copy(sharingConfiguration = response.toProductSharingConfiguration())
        }
    }

    override suspend fun unshareProject(album: Album): Album {
        // The delete uses the ordered-product endpoint, not the product one used by share and
        // change.
        sharingService.deleteOrderedProductShare(album.id)
        return album.copy(sharingConfiguration = null)
    }

    override suspend fun openSession(albumId: String, password: String?): SharingSession {
        // Delegates unchanged to the SharingApi default implementation.
        return super.openSession(albumId, password)
    }

    override suspend fun shareProject(album: Album, param: ShareParam): Album {
        require(param is ShareProductParam) {
            "Expected parameter of type ${ShareProductParam::class.java}, but received ${param::class.java.name}"
        }
        return sharingService.shareProduct(album.id, param).let { response ->
            album.copy(sharingConfiguration = response.toProductSharingConfiguration())
        }
    }

}
