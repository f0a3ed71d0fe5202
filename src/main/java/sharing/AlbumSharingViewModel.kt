/*
 * Binds the shared sharing-screen logic to AlbumSharingImpl, whose share and change requests get
 * photo-album parameters.
 */
package sharing

import app.album.remote.AlbumApiClient
import app.settings2.SettingsStore
import sharing2.AlbumSharingImpl

class AlbumSharingViewModel(preferences: SettingsStore, sharingRepository: AlbumSharingImpl, albumRepository: AlbumApiClient) : SharingViewModel(preferences, sharingRepository, albumRepository)
