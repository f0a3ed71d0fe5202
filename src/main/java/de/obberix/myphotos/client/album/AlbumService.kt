/*
 * Retrofit interface for album calls under the photoAlbums path, plus two helpers that take an
 * Array<String> of photo ids. Calls returning a response class give the parsed body and throw on a
 * non-2xx status. Calls returning Response<Unit> hand the status back to the caller unchecked. The
 * helpers put the ids in the form each call expects.
 */
package de.obberix.myphotos.client.album

import de.obberix.myphotos.client.container.PhotoAlbumCreateParam
import de.obberix.myphotos.client.photo.PhotoListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AlbumService {
    @POST("photoAlbums")
    suspend fun createAlbum(@Body param: PhotoAlbumCreateParam): PhotoAlbumResponse

    @PUT("photoAlbums/{id}")
    suspend fun updateAlbum(@Path("id") id: String, @Body param: PhotoAlbumChangeParam): PhotoAlbumResponse

    @DELETE("photoAlbums")
    suspend fun delete(@Query("ids") ids: String, @Query("force") force: Boolean = false): Response<Unit>

    /**
     * Retrofit leaves out a null representatives query and a null cldId header.
     */
    @GET("photoAlbums/{id}")
    suspend fun fetch(
        @Path("id") id: String,
        @Query("representatives") representatives: Int? = null,
        @Header("cldId") cldId: String? = null
    ): PhotoAlbumResponse

    @GET("photoAlbums/{id}/allPhotos")
    suspend fun getAlbumPhotos(
        @Path("id") id: String,
        @Header("cldId") cldId: String?
    ): PhotoListResponse

    @GET("photoAlbums")
    suspend fun listAlbums(@Query("representatives") representatives: Int?): PhotoAlbumListResponse

    @POST("photoAlbums/{albumId}/photos")
    suspend fun addPhotos(
        @Path("albumId") albumId: String,
        @Body ids: StringIdsParam
    ): Response<Unit>

    @DELETE("photoAlbums/{albumId}/photos")
    suspend fun removePhotos(
        @Path("albumId") albumId: String,
        @Query("ids") ids: String
    ): Response<Unit>

    companion object {
        const val ALBUM = "ALBUM"
    }
}

/**
 * Wraps the ids in StringIdsParam so they go in the request body rather than the query.
 */
suspend fun AlbumService.addPhotos(albumId: String, ids: Array<String>) =
    addPhotos(albumId, StringIdsParam(ids.toList()))

/**
 * Joins the ids with commas into one query value, e.g. arrayOf("a", "b") becomes ids=a,b.
 */
suspend fun AlbumService.removePhotos(albumId: String, ids: Array<String>) =
    removePhotos(albumId, ids.joinToString(","))
