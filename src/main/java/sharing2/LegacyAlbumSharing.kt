/*
 * Applies the same sharing flow to albums as the album-endpoint implementation, but sends every
 * call to the service's photo-event endpoints. It still accepts only the photo-album parameter
 * subtypes. Replies are still converted with toAlbumSharingConfiguration and copied into the
 * album. Unsharing deletes the event share before returning a copy with no configuration.
 */
package sharing2

import account.model.Album
import de.obberix.myphotos.client.sharing.ChangeParam
import de.obberix.myphotos.client.sharing.ChangeSharePhotoAlbumParam
import de.obberix.myphotos.client.sharing.ShareParam
import de.obberix.myphotos.client.sharing.SharePhotoAlbumParam
import de.obberix.myphotos.client.sharing.SharingService
import sharing.model.SharingSession
import sharing.model.toAlbumSharingConfiguration

class LegacyAlbumSharing(
    override val sharingService: SharingService,
    override val clientVersion: String,
) : SharingApi {

    override suspend fun changeSharedProject(album: Album, param: ChangeParam): Album {
        // Event endpoints are reached with the album parameter type, so an event-specific subtype
        // is rejected here with IllegalArgumentException.
        require(param is ChangeSharePhotoAlbumParam) {
            "Expected parameter of type ${ChangeSharePhotoAlbumParam::class.java}, received ${param::class.java.name}"
        }
        return sharingService.changePhotoEventShare(album.id, param).let { response ->
            album.copy(sharingConfiguration = response.toAlbumSharingConfiguration())
        }
    }

    override suspend fun unshareProject(album: Album): Album {
        // The configuration is cleared only after the delete returns; an exception skips the copy.
        sharingService.deletePhotoEventShare(album.id)
        return album.copy(sharingConfiguration = null)
    }

    override suspend fun openSession(albumId: String, password: String?): SharingSession {
        // Delegates unchanged to the SharingApi default implementation.
        return super.openSession(albumId, password)
    }

    override suspend fun shareProject(album: Album, param: ShareParam): Album {
        require(param is SharePhotoAlbumParam) {
            "Expected parameter of type ${SharePhotoAlbumParam::class.java}, but received ${param::class.java.name}"
        }
        return sharingService.sharePhotoEvent(album.id, param).let { response ->
            album.copy(sharingConfiguration = response.toAlbumSharingConfiguration())
        }
    }
}
