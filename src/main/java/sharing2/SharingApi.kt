/*
 * Declares the sharing operations on albums and gives a default way to open a sharing session from
 * a share token and an optional password, while implementers supply the service, the client
 * version and the project-share calls.
 */
package sharing2

import account.model.Album
import de.obberix.myphotos.client.sharing.ChangeParam
import de.obberix.myphotos.client.sharing.NewSharingSessionParam
import de.obberix.myphotos.client.sharing.ShareParam
import de.obberix.myphotos.client.sharing.SharingService
import sharing.model.SharingSession
import sharing.model.toSharingSession

interface SharingApi {
	val sharingService: SharingService
	val clientVersion: String

	suspend fun openSession(
		token: String,
		password: String?
	): SharingSession {
		// The client version travels with every session request alongside the token.
		val param = NewSharingSessionParam(
			shareToken = token,
			password = password,
			clientVersion = clientVersion
		)
		return sharingService.createSharingSession(param).toSharingSession()
	}

	suspend fun shareProject(album: Album, param: ShareParam): Album
	suspend fun changeSharedProject(album: Album, param: ChangeParam): Album
	suspend fun unshareProject(album: Album): Album
}
