package de.obberix.myphotos.client.faces

import de.obberix.myphotos.client.album.PhotoAlbumChangeParam
import de.obberix.myphotos.client.album.PhotoAlbumResponse
import de.obberix.myphotos.client.photo.PhotoListResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for face clusters, which come back as photo album responses. The cldId header
 * is optional and is left off when null.
 */
@Suppress("SpellCheckingInspection")
interface FacesClusterService {
    /**
     * Retrieves a face cluster.
     * @param id id of the face cluster
     * @param cldId optional cldId
     */
    @GET("faces/clusters/{id}")
    suspend fun fetchCluster(@Path("id") id: String, @Header("cldId") cldId: String?): PhotoAlbumResponse


    /**
     * showHidden is sent as the string "true" by default, so hidden clusters are listed unless the
     * caller overrides it.
     */
    @GET("faces/clusters")
    suspend fun fetchAll(
        @Query("showHidden") showHidden: String = "true"
    ): FacesAlbumListResponse

    /**
     * Changes the cluster of a tag box.
     * @param boxId id of the tag box
     * @param param the change to apply
     */
    @PUT("faces/tagBoxes/{id}")
    suspend fun setCluster(@Path("id") boxId: TagBoxId, @Body param: ChangeFaceBoxParam = ChangeFaceBoxParam()): TagBoxResponse

    /**
     * Updates a face cluster.
     */
    @PUT("faces/clusters/{id}")
    suspend fun updateCluster(@Path("id") clusterId: String, @Body param: PhotoAlbumChangeParam): PhotoAlbumResponse

    /**
     * Returns all photo instances of a face album.
     * @param photoAlbumId ID of the album that contains the photos
     */
    @GET("faces/clusters/{photoAlbumId}/allPhotos")
    suspend fun fetchAllPhotos(
        @Path("photoAlbumId") photoAlbumId: String,
        @Header("orderDirection") orderDirection: String? = "asc",
        @Header("showHidden") showHidden: Boolean? = false,
        @Header("cldId") cldId: String? = null
    ): PhotoListResponse

    /**
     * combined two or more clusters to one new one.
     * @param params with the cluster ids and the new name
     */
    @POST("faces/clusters/merge")
    suspend fun mergeClusters(@Body params: MergeFaceAlbumsParam): PhotoAlbumResponse

    /**
     * Sets the cover photo of a faces album.
     * @param facesAlbumId id of the faces album
     * @param param CoverPhoto object to change.
     */
    @PUT("faces/clusters/{facesAlbumId}/coverPhoto")
    suspend fun setCoverPhoto(
        @Path("facesAlbumId") facesAlbumId: String, @Body param: CoverPhotoParam
    ): PhotoAlbumResponse


}
