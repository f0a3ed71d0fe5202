/*
 * Maps album sharing actions onto the service's photo-album endpoints and writes each reply back
 * into the album. Share and change narrow the generic parameter to its album subtype, call the
 * service with the album id, and return an album copy holding the configuration built by
 * toAlbumSharingConfiguration. Unsharing deletes remotely, then clears that configuration.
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

class AlbumSharingImpl(
    override val sharingService: SharingService,
    override val clientVersion: String,
) : SharingApi {

    override suspend fun changeSharedProject(album: Album, param: ChangeParam): Album {
        // A wrong subtype throws IllegalArgumentException here, before any service call is made.
        require(param is ChangeSharePhotoAlbumParam) {
            "Expected parameter of type ${ChangeSharePhotoAlbumParam::class.java}, received ${param::class.java.name}"
        }
        return sharingService.changePhotoAlbumShare(album.id, param).let { response ->
            album.copy(sharingConfiguration = response.toAlbumSharingConfiguration())
        }
    }

    override suspend fun unshareProject(album: Album): Album {
        // If this call throws, nothing is returned, so a failed delete never yields a cleared
        // album.
        sharingService.deletePhotoAlbumShare(album.id)
        return album.copy(sharingConfiguration = null)
    }

    override suspend fun openSession(albumId: String, password: String?): SharingSession {
        // Adds nothing; the session comes from the SharingApi default body.
        return super.openSession(albumId, password)
    }

    override suspend fun shareProject(album: Album, param: ShareParam): Album {
        require(param is SharePhotoAlbumParam) {
            "Expected parameter of type ${SharePhotoAlbumParam::class.java}, but received ${param::class.java.name}"
        }
        return sharingService.sharePhotoAlbum(album.id, param).let { response ->
            album.copy(sharingConfiguration = response.toAlbumSharingConfiguration())
        }
    }

}
