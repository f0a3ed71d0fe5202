package de.obberix.myphotos.client.events

import de.obberix.myphotos.client.album.PhotoAlbumListResponse
import de.obberix.myphotos.client.album.PhotoAlbumResponse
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

/**
 * Retrofit interface for photo events; every method is suspend, so calls must run from a
 * coroutine, and non-2xx responses throw unless the return type is Response.
 */
@Suppress("SpellCheckingInspection")
interface EventService {
    /**
     * EVENT is not used by any request here; it is kept as a shared constant for callers.
     */
    companion object {
        const val EVENT = "EVENT"
    }

    /**
     * A single event is fetched by the given id.
     */
    @GET("photoEvents/{id}")
    suspend fun fetch(
        @Path("id") id: String,
        @Query("representatives") representatives: Int? = null,
        @Header("cldId") cldId: String? = null,
    ): PhotoAlbumResponse

    /**
     * Returns a list of all photo events.
     */
    @GET("photoEvents")
    suspend fun fetchAll(
        @Query("representatives") representatives: Int? = null,
        @Query("hideProjectExclusiveEvents") hideProjectExclusiveEvents: Boolean? = false,
    ): PhotoAlbumListResponse

    /**
     * Creates a new photo event with the given information.
     */
    @POST("photoEvents")
    suspend fun createEvent(
        @Body param: PhotoAlbumCreateParam
    ): PhotoAlbumResponse

    /**
     * Deletes a list of events.
     * @param ids list of ids separated by ,
     */
    @DELETE("photoEvents")
    suspend fun delete(
        @Query("ids") ids: String,
        @Query("force") force: Boolean = false,
    ): Response<Unit>

    /**
     * Adds a list of photo ids to the existing event.
     */
    @POST("photoEvents/{id}/photos")
    suspend fun addPhotos(
        @Path("id") eventId: String,
        @Body ids: StringIdsParam
    ): Response<Unit>

    /**
     * Updates an event. All parameters are optional.
     */
    @PUT("photoEvents/{id}")
    suspend fun updateEvent(
        @Path("id") eventId: String,
        @Body param: PhotoEventChangeParam
    ): PhotoAlbumResponse

    /**
     * Removes a list of photo ids from the existing event.
     * @param ids comma separated string of ids
     */
    @DELETE("photoEvents/{id}/photos")
    suspend fun removePhoto(
        @Path("id") eventId: String,
        @Query("ids") ids: String,
        @Query("keepUserEvent") keepEvent: Boolean? = true
    ): Response<Unit>

    /**
     * Returns a list of all photos in a photo event.
     */
    @GET("photoEvents/{id}/allPhotos")
    suspend fun fetchAllPhotos(
        @Path("id") eventId: String,
        @Header("cldId") cldId: String?,
    ): PhotoListResponse
}
