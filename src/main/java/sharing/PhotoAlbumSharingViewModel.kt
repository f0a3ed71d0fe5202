/*
 * Binds the shared sharing-screen logic to LegacyAlbumSharing, so share and change requests carry
 * photo-album parameters.
 */
package sharing

import app.event.remote.RemoteEventRepository
import app.settings2.SettingsStore
import sharing2.LegacyAlbumSharing

class PhotoAlbumSharingViewModel(preferences: SettingsStore, sharingRepository: LegacyAlbumSharing, albumRepository: RemoteEventRepository) : SharingViewModel(preferences, sharingRepository, albumRepository)
