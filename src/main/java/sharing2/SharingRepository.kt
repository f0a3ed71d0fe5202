/*
 * Implements project sharing on top of the sharing service: each call acts on the album's id and
 * returns a copy of the album carrying the new sharing configuration, or none after unsharing.
 */
package sharing2

import account.model.Album
import de.obberix.myphotos.client.sharing.ChangeParam
import de.obberix.myphotos.client.sharing.ChangeShareProjectParam
import de.obberix.myphotos.client.sharing.ShareParam
import de.obberix.myphotos.client.sharing.ShareProjectParam
import de.obberix.myphotos.client.sharing.SharingService
import sharing.model.toProjectSharingConfiguration

class SharingRepository(
	override val sharingService: SharingService,
	override val clientVersion: String
) : SharingApi {
	override suspend fun changeSharedProject(album: Album, param: ChangeParam): Album {
		// Only the project-specific subtype is accepted; any other ChangeParam throws
		// IllegalArgumentException before any request is sent.
		require(param is ChangeShareProjectParam) {
			"Expected parameter of type ${ChangeShareProjectParam::class.java}, received ${param.javaClass.name}"
		}
		val response = sharingService.changeProjectShare(album.id, param)
		return album.copy(
			sharingConfiguration = response.toProjectSharingConfiguration()
		)
	}

	override suspend fun unshareProject(album: Album): Album {
		// Unlike deleteSharedAlbum, this removes a project share rather than a photo share.
		sharingService.deleteProjectShare(album.id)
		return album.copy(
			sharingConfiguration = null
		)
	}

	override suspend fun shareProject(album: Album, param: ShareParam): Album {
		// Same type guard as changeSharedProject, here for ShareProjectParam.
		require(param is ShareProjectParam) {
			"Expected parameter of type ${ShareProjectParam::class.java}, but received ${param.javaClass.name}"
		}
		val response = sharingService.shareProject(album.id, param)
		return album.copy(
			sharingConfiguration = response.toProjectSharingConfiguration()
		)
	}
}
