/*
 * Retrofit interface for the series of a photo, with every endpoint keyed by the photo id in the
 * path. PUT sets the favorite from ChangeSeriesFavoritePhotoParam, GET returns the series as a
 * PhotoListResponse, and DELETE takes a type query.
 */
package de.obberix.myphotos.client.photo

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.Query

interface PhotoSeriesService {
    @PUT("photos/{photoId}/series")
    suspend fun setSeriesFavoritePhoto(@Path("photoId") photoId: String, @Body param: ChangeSeriesFavoritePhotoParam) : Response<Unit>

    @GET("photos/{photoId}/series")
    suspend fun getSeries(@Path("photoId") photoId: String) : PhotoListResponse

    @DELETE("photos/{photoId}/series")
    suspend fun deleteSeries(@Path("photoId") photoId: String, @Query("type") type : String) : Response<Unit>

    companion object {
        // Values accepted for deleteSeries' type query.
        const val SERIES_DELETE_TYPE_SPLIT = "split"
        const val SERIES_DELETE_TYPE_DELETE = "delete"
    }
}
