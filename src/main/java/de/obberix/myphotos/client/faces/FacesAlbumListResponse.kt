package de.obberix.myphotos.client.faces

import de.obberix.myphotos.client.album.PhotoAlbumResponse

/**
 * @property albums  all photo albums
 * @property deletedAlbumIds (optional) ids of deleted albums
 */
data class FacesAlbumListResponse(
    var unknownFacesCollectorAlbumId: String?,
    var featureEnabled: Boolean,
    var albums: List<PhotoAlbumResponse>,
    var deletedAlbumIds: List<String>?,
)
