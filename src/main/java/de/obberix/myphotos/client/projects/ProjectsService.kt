/*
 * Declares suspending Retrofit calls on the projects resource: list all projects, read one, list
 * its previews or photos, post a lock hint, and delete. Paths are relative to the Retrofit base
 * URL, and per-project calls put the project id in the path.
 */
package de.obberix.myphotos.client.projects

import de.obberix.myphotos.client.photo.PhotoListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProjectsService {
    @GET("projects")
    suspend fun listProjects(): ProjectListResponse

    @GET("projects/{projectId}/previews")
    suspend fun listProjectPreviews(
        @Path("projectId")
        projectId: String
    ): ProjectPreviewListResponse

    @GET("projects/{projectId}/photos")
    suspend fun listProjectPhotos(
        @Path("projectId")
        projectId: String
    ): PhotoListResponse

    /**
     * Sends the lock hint as a JSON body and reads the reply as a ProjectResponse.
     */
    @POST("projects/{projectId}/lockHint")
    @Headers("Content-Type: application/json")
    suspend fun requestLockHint(
        @Path("projectId")
        projectId: String,
        @Body
        body: LockHintRequest
    ): ProjectResponse

    /**
     * Returns the raw Response so callers can read the status without a body; force is sent as
     * false unless set.
     */
    @DELETE("projects/{projectId}")
    suspend fun delete(
        @Header("lockId")
        lockId: String,
        @Path("projectId")
        projectId: String,
        @Query("force")
        force: Boolean = false
    ): Response<Unit>

    @GET("projects/{projectId}")
    suspend fun getProject(
        @Path("projectId") projectId: String
    ): ProjectResponse

    companion object {
        /**
         * Defines the allowed values for [ProjectPreviewResponse.type]
         */
        const val TYPE_PREVIEW = "preview"
    }
}
