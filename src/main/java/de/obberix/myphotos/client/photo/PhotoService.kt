/*
 * Declares the Retrofit HTTP endpoints for updating, listing, downloading, streaming, tagging and
 * deleting photos, each as a suspend function that must run in a coroutine. Retrofit builds each
 * request from the path, query and header annotations. The two @Streaming calls hand back the raw
 * body, which the caller reads and closes. The companion holds the string values used for MIME
 * types, sizes, sync fields and download extensions.
 */
package de.obberix.myphotos.client.photo

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface PhotoService {

    /**
     * By default only tsChanged is sent as a fields query. Retrofit repeats the key for each array
     * element, as in fields=a&fields=b, and passing null leaves the query out.
     */
    @PUT("photos/{id}")
    suspend fun update(
        @Path("id") id: String,
        @Query("fields") fieldsToProcess: Array<String>? = arrayOf("tsChanged"),
        @Body metaData: PhotoChangeParam,
    ): DetailedPhotoResponse

    @GET("photos/all")
    suspend fun fetchAllPhotos(): PhotoListResponse

    /**
     * Booleans are sent as true or false. A null resolveLocation or strategy is dropped from the
     * query string.
     */
    @GET("photos/photosOfTheDay")
    suspend fun fetchPhotosOfTheDay(
        @Query("amount") amount: Int,
        @Query("aspectRatio") orientation: String,
        @Query("withEvents") withEvents: Boolean,
        @Query("withAlbums") withAlbums: Boolean,
        @Query("withProjects") withProjects: Boolean,
        @Query("withFaces") withFaces: Boolean,
        @Query("withTags") withTags: Boolean,
        @Query("resolveLocation") resolveLocationIntValue: Int?,
        @Query("strategy") strategy: String?,
    ): PhotoOfTheDayCandidateListResponse

    /**
     * The cldId header is sent only when sessionId is non-null.
     */
    @GET("photos/{id}")
    suspend fun fetchPhoto(
        @Path("id") id: String,
        @Header("cldId") sessionId: String? = null,
    ): DetailedPhotoResponse

    /**
     * ids is a single string, comma-joined the same way deletePhotos builds it. This request has
     * the same shape as fetchPhotosByIdsOrdered.
     */
    @GET("photos/all")
    suspend fun fetchPhotosByIds(
        @Query("ids") ids: String,
        @Query("orderDirection") orderDirection: String,
    ): PhotoListResponse

    @GET("photos/all")
    suspend fun fetchPhotosByIdsOrdered(
        @Query("ids") ids: String,
        @Query("orderDirection") orderDirection: String,
    ): PhotoListResponse

    /**
     * Builds a URL such as photos/abc.jpg?size=300&errorImage=false from the id, extension and
     * size values.
     */
    @GET("photos/{id}.{extension}")
    @Streaming
    suspend fun downloadPhoto(
        @Path("id") id: String,
        @Path("extension") extension: String,
        @Query("size") size: String,
        @Query("errorImage") errorImage: Boolean,
        @Header("cldId") sessionId: String?,
    ): ResponseBody

    /**
     * The VIDEO_SIZE values below are upper-case, apart from original. The IMAGE_SIZE sd, hd and
     * fhd values are lower-case, so the two sets are different strings.
     */
    @GET("photos/{id}/videoStream")
    @Streaming
    suspend fun fetchVideoStream(
        @Path("id") id: String,
        @Query("size") size: String,
        @Header("cldId") sessionId: String?,
    ): ResponseBody

    /**
     * By default showAll=true is sent and predictionValue is omitted.
     */
    @GET("photos/{photoId}/tags")
    suspend fun fetchPhotoTags(
        @Path("photoId") photoId: String,
        @Query("showAll") showAll: Boolean = true,
        @Query("predictionValue") predictionValue: Double? = null,
    ): PhotoTagPhotoReferenceListResponse

    /**
     * Returns nothing; photoIds is one comma-separated string.
     */
    @DELETE("photos")
    suspend fun delete(
        @Query("ids") photoIds: String,
        @Query("force") forceDelete: Boolean = false,
    )

    companion object {
        // Default MIME types
        const val DEFAULT_IMAGE_MIME_TYPE = "image/jpeg"
        const val DEFAULT_VIDEO_MIME_TYPE = "video/mp4"

        // IMAGE SIZES
        const val IMAGE_SIZE_DOWNLOAD = "download"
        const val IMAGE_SIZE_100 = "100"
        const val IMAGE_SIZE_300 = "300"
        const val IMAGE_SIZE_720 = "720"
        const val IMAGE_SIZE_1280 = "1280"
        const val IMAGE_SIZE_2000 = "2000"

        const val IMAGE_SIZE_SD = "sd"
        const val IMAGE_SIZE_HD = "hd"
        const val IMAGE_SIZE_FHD = "fhd"

        const val IMAGE_SIZE_MIN_HEIGHT_100 = "minHeight100"
        const val IMAGE_SIZE_MIN_HEIGHT_300 = "minHeight300"
        const val IMAGE_SIZE_MIN_HEIGHT_600 = "minHeight600"

        // VIDEO SIZES
        const val VIDEO_SIZE_SD = "SD"
        const val VIDEO_SIZE_HD = "HD"
        const val VIDEO_SIZE_FHD = "FHD"
        const val VIDEO_SIZE_ORIGINAL = "original"

        // SYNC TYPES
        const val SYNC_TYPE_MD5 = "md5hash"

        const val SYNC_TYPE_FILE_NAME = "filename"

        const val SYNC_TYPE_FILE_SIZE = "filesize"

        // Resolves to "md5hash".
        const val DEFAULT_SYNC_FIELDS = SYNC_TYPE_MD5

        // DOWNLOAD EXTENSIONS
        const val DOWNLOAD_EXTENSION_ORIGINAL = "org"

        const val DOWNLOAD_EXTENSION_JPG = "jpg"
    }
}
