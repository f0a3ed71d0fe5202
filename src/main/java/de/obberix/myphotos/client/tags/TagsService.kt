/*
 * Declares Retrofit suspend calls that list all tags, fetch one tag by id and list a tag's photos,
 * each returning its response class.
 */
package de.obberix.myphotos.client.tags

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface TagsService {

    @GET("tags")
    suspend fun fetchAll(@Query("showAll") showAll: String? = null): PhotoTagListResponse

    /**
     * Retrofit leaves the cldId header out of the request when it is null, which is the default.
     */
    @GET("tags/{id}")
    suspend fun getTag(@Path("id") id: String, @Header("cldId") cldId: String? = null): PhotoTagResponse

    @GET("tags/{tagId}/allPhotos")
    suspend fun listTagPhotos(@Path("tagId") tagId: String, @Header("cldId") cldId: String? = null): SimpleTagPhotoListResponse
}
