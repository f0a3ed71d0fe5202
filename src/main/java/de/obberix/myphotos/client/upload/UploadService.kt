/*
 * Declares the Retrofit calls for chunked photo uploads: announcePhotoUpload posts the upload
 * parameters and returns a BackgroundUploadResponse, and its id is the path id that the chunk PUT
 * and the DELETE take. Each call returns a Retrofit Response, so HTTP error statuses arrive as
 * values rather than as exceptions.
 */
package de.obberix.myphotos.client.upload

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UploadService {
    companion object {
        /**
         * Bounds and default for the chunk size, in bytes.
         */
        const val MIN_CHUNK_SIZE = 256_000
        const val DEFAULT_CHUNK_SIZE = 10_000_000
        const val MAX_CHUNK_SIZE = 2_000_000_000

        /**
         * Known string values of a duplicate status.
         */
        const val DUPLICATE_STATUS_ASK = "ask"
        const val DUPLICATE_STATUS_DUPLICATE = "duplicate"
        const val DUPLICATE_STATUS_NEW = "new"
    }

    @PUT("backgroundUpload/photo/{id}")
    suspend fun uploadPhotoChunk(
        @Path("id") uploadId: String,
        @Body bytes: RequestBody,
        @Header("x-cewe-chunk-part") part: Int,
    ): Response<BackgroundPhotoUploadChunkResponse>

    @POST("backgroundUpload/photo")
    suspend fun announcePhotoUpload(
        @Body params: BackgroundPhotoUploadAnnounceParam,
    ): Response<BackgroundUploadResponse>

    @DELETE("backgroundUpload/photo/{id}")
    suspend fun deletePhoto(
        @Path("id") uploadId: String,
    ): Response<Unit>
}
