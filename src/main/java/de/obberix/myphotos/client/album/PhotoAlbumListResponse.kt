/*
 * Body returned by listAlbums, holding all albums in one list.
 */
package de.obberix.myphotos.client.album

data class PhotoAlbumListResponse(
    val albums: List<PhotoAlbumResponse>
)
