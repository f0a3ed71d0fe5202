/*
 * Binds the shared-album logic of AlbumSharingViewModel to AlbumSharingImpl for sessions and
 * AlbumApiClient for album data.
 */
package album.sharing

import app.account2.SessionRepository
import app.album.remote.AlbumApiClient
import sharing2.AlbumSharingImpl

class LinkSharingViewModel(
    private val sessionRepository: SessionRepository,
    override val sharingRepository: AlbumSharingImpl,
    override val albumRepository: AlbumApiClient
) : AlbumSharingViewModel()
