/*
 * Serves project data from ProjectsService as albums, photos and previews, mapping each response
 * with the project mappers. Photo URLs are built with the baseUrl given at construction. Beyond
 * the AlbumRepository calls, it lists previews, requests a deletion lock and removes a lock by id.
 */
package app.projects

import account.model.Album
import account.model.BaseImage
import app.album.api.AlbumRepository
import app.photo.client.PhotoMapper.toBaseImage
import de.obberix.myphotos.client.projects.LockHintRequest
import de.obberix.myphotos.client.projects.ProjectsService
import retrofit2.Response

/**
 * Read-only AlbumRepository over the projects API; create, update and sharing calls always throw
 * IllegalStateException.
 */
class ProjectsRepositoryImpl(
    private val projectsService: ProjectsService,
    private val baseUrl: String
) : AlbumRepository {

    companion object {}

    /**
     * cldId is ignored, and each photo is mapped with baseUrl.
     */
    override suspend fun getPhotos(albumId: String, cldId: String?): List<BaseImage> {
        val photos = projectsService.listProjectPhotos(albumId)
        return photos.photos.map { toBaseImage(it, baseUrl) }
    }

    override suspend fun updateAlbum(
        id: String,
        name: String?,
        coverPhotoId: String?,
        startDate: Long?,
        endDate: Long?,
    ): Album = throw IllegalStateException("No update function in ProjectsRepository")

    /**
     * representatives is ignored, and each project comes back with -1 counts and no cover, as
     * toProject sets them.
     */
    override suspend fun listAlbums(representatives: Int?): List<Album> {
        val projects = projectsService.listProjects().projects
        return projects.map { it.toProject() }.toMutableList()
    }

    override suspend fun createSharedAlbum(sharingId: String): Album = throw IllegalStateException("No addSharing function in ProjectsRepository")

    /**
     * cldId is ignored, and the album has -1 photo and video counts.
     */
    override suspend fun getAlbum(id: String, cldId: String?): Album = projectsService.getProject(id).toProject()

    override suspend fun createAlbum(
        name: String?,
        startDate: Long?,
        endDate: Long?,
        coverPhotoId: String?,
        photoIds: List<String>?,
    ): Album = throw IllegalStateException("No add function in ProjectsRepository")

    /**
     * Returns the raw Retrofit Response without checking its status, so the caller must judge
     * success.
     */
    suspend fun removeLock(lockId: String, projectId: String): Response<Unit> = projectsService.delete(lockId, projectId)

    suspend fun listPreviews(projectId: String): List<Preview> {
        val projectPreviews = projectsService.listProjectPreviews(projectId).previews
        return projectPreviews.map { it.toPreview() }
    }

    /**
     * Requests a lock hint for the project and maps the returned project, whose ProjectData holds
     * the response's lockId.
     */
    suspend fun lockForDeletion(projectId: String): Album {
        val request = LockHintRequest("Request LockHint for deletion in Sample Gallery Android")
        return projectsService.requestLockHint(projectId, request).toProject()
    }
}
