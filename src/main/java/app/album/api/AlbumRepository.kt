/*
 * Declares suspend operations for listing, reading, creating and updating albums and their photos.
 * saveAlbum is the only member with a body, and it turns a whole Album into an updateAlbum call.
 */
package app.album.api

import account.model.Album
import account.model.BaseImage

interface AlbumRepository {

    suspend fun getPhotos(
        albumId: String,
        cldId: String? = null
    ): List<BaseImage>

    suspend fun updateAlbum(
        id: String,
        name: String? = null,
        coverPhotoId: String? = null,
        startDate: Long? = null,
        endDate: Long? = null
    ): Album

    /**
     * Passes every field of the album, so a null field reaches updateAlbum exactly as an omitted
     * argument would.
     */
    suspend fun saveAlbum(album: Album): Album =
        updateAlbum(album.id, album.name, album.coverPhotoId, album.startDate, album.endDate)

    suspend fun listAlbums(
        representatives: Int? = null
    ): List<Album>

    suspend fun createSharedAlbum(sharingId: String): Album

    suspend fun getAlbum(
        id: String,
        cldId: String? = null
    ): Album

    suspend fun createAlbum(
        name: String? = null,
        startDate: Long? = null,
        endDate: Long? = null,
        coverPhotoId: String? = null,
        photoIds: List<String>? = null
    ): Album
}
