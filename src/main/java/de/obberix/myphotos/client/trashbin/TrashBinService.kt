/*
 * Wraps the trash bin endpoints: one read, a delete per kind plus a delete-all, and a restore per
 * kind that answers with a TrashBinResponse. The deletes return Response<Unit>, so callers must
 * check the status themselves. The other calls throw Retrofit's HttpException on a non-2xx code.
 */
package de.obberix.myphotos.client.trashbin

import de.obberix.myphotos.client.album.StringIdsParam
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface TrashBinService {

    /**
     * Takes no ids and targets the whole trash bin.
     */
    @DELETE("trashbin/all")
    suspend fun deleteAll(): Response<Unit>

    /**
     * Several ids must be packed by the caller into this one string.
     */
    @DELETE("trashbin/albums")
    suspend fun deleteAlbums(@Query("ids") ids: String): Response<Unit>

    @DELETE("trashbin/events")
    suspend fun deleteEvents(@Query("ids") ids: String): Response<Unit>

    @DELETE("trashbin/orderedProducts")
    suspend fun deleteOrderedProducts(@Query("ids") ids: String): Response<Unit>

    @DELETE("trashbin/photos")
    suspend fun deletePhotos(@Query("ids") ids: String): Response<Unit>

    @DELETE("trashbin/projects")
    suspend fun deleteProjects(@Query("ids") ids: String): Response<Unit>

    /**
     * A null representatives value leaves that query parameter out.
     */
    @GET("trashbin")
    suspend fun getTrashBin(@Query("representatives") representatives: Int?): TrashBinResponse

    @PUT("trashbin/albums")
    suspend fun restoreAlbums(
        @Body ids: StringIdsParam, @Query("representatives") representatives: Int?
    ): TrashBinResponse

    @PUT("trashbin/events")
    suspend fun restoreEvents(
        @Body ids: StringIdsParam, @Query("representatives") representatives: Int?
    ): TrashBinResponse

    @PUT("trashbin/orderedProducts")
    suspend fun restoreOrderedProducts(
        @Body ids: StringIdsParam, @Query("representatives") representatives: Int?
    ): TrashBinResponse

    /**
     * Unlike the other restores, photos take no representatives parameter.
     */
    @PUT("trashbin/photos")
    suspend fun restorePhotos(@Body ids: StringIdsParam): TrashBinResponse

    @PUT("trashbin/projects")
    suspend fun restoreProjects(
        @Body ids: StringIdsParam, @Query("representatives") representatives: Int?
    ): TrashBinResponse
}
