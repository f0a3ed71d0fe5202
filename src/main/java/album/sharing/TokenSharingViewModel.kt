/*
 * Binds AlbumSharingViewModel to LegacyAlbumSharing for sessions and RemoteEventRepository for
 * album data.
 */
package album.sharing

import app.account2.SessionRepository
import app.event.remote.RemoteEventRepository
import sharing2.LegacyAlbumSharing

class TokenSharingViewModel(
    private val sessionRepository: SessionRepository,
    override val sharingRepository: LegacyAlbumSharing,
    override val albumRepository: RemoteEventRepository
) : AlbumSharingViewModel()
