/*
 * Retrofit interface that declares the sharing endpoints as suspend calls. Each path is relative
 * to the base URL the Retrofit instance was built with. Create calls POST and change calls PUT a
 * param body to the same sharing/<kind>/{id} path, and they return the matching Shared*Response.
 * Because they return the body type, Retrofit throws on a non-2xx reply. Delete calls return
 * Response<Unit>, which does not throw on error status, so the caller must check isSuccessful
 * itself.
 */
package de.obberix.myphotos.client.sharing

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface SharingService {

    // Part 1: Share element
    @POST("sharing/photoAlbums/{id}")
    public suspend fun sharePhotoAlbum(
        @Path("id") id: String,
        @Body param: SharePhotoAlbumParam
    ): SharedAlbumResponse

    @POST("sharing/orderedProducts/{id}")
    public suspend fun shareProduct(
        @Path("id") productId: String,
        @Body param: ShareProductParam
    ): SharedProductResponse


    @POST("sharing/projects/{id}")
    public suspend fun shareProject(
        @Path("id") projectId: String,
        @Body param: ShareProjectParam
    ): SharedProjectResponse

    /**
     * Photo events reuse the album param and response types. Only the path segment differs.
     */
    @POST("sharing/photoEvents/{id}")
    public suspend fun sharePhotoEvent(
        @Path("id") id: String,
        @Body param: SharePhotoAlbumParam
    ): SharedAlbumResponse

    /**
     * Unlike the others, this call carries no id in the path. Everything it needs travels in
     * NewSharingSessionParam.
     */
    @POST("sharing/session")
    public suspend fun createSharingSession(@Body param: NewSharingSessionParam): SharingSessionResponse


    /**
     * Changing a share uses PUT on the path the share was created on, with a Change*Param body
     * instead of the Share*Param.
     */
    @PUT("sharing/photoAlbums/{id}")
    public suspend fun changePhotoAlbumShare(
        @Path("id") id: String,
        @Body param: ChangeSharePhotoAlbumParam
    ): SharedAlbumResponse

    @PUT("sharing/orderedProducts/{id}")
    public suspend fun changeProductShare(
        @Path("id") productId: String,
        @Body param: ChangeShareProductParam
    ): SharedProductResponse

    @PUT("sharing/projects/{id}")
    public suspend fun changeProjectShare(
        @Path("id") projectId: String,
        @Body param: ChangeShareProjectParam
    ): SharedProjectResponse

    @PUT("sharing/photoEvents/{id}")
    public suspend fun changePhotoEventShare(
        @Path("id") id: String,
        @Body param: ChangeSharePhotoAlbumParam
    ): SharedAlbumResponse


    @DELETE("sharing/photoAlbums/{id}")
    public suspend fun deletePhotoAlbumShare(@Path("id") id: String): Response<Unit>

    /**
     * This is the only kind that can be deleted here without a matching share or change call in
     * this interface.
     */
    @DELETE("sharing/photos/{id}")
    public suspend fun deletePhotoShare(@Path("id") id: String): Response<Unit>

    @DELETE("sharing/orderedProducts/{id}")
    public suspend fun deleteOrderedProductShare(@Path("id") productId: String): Response<Unit>

    @DELETE("sharing/projects/{id}")
    public suspend fun deleteProjectShare(@Path("id") id: String): Response<Unit>

    @DELETE("sharing/photoEvents/{id}")
    public suspend fun deletePhotoEventShare(@Path("id") id: String): Response<Unit>


    /**
     * Takes no path or body and returns all sharing data in one AllSharedElementsResponse.
     */
    @GET("sharing/all")
    public suspend fun getAllSharedElements(): AllSharedElementsResponse
}
