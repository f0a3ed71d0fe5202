/*
 * Turns projects API responses into the app's Album and Preview models. Both project mappers copy
 * the same response fields into a ContainerType.ProjectData and wrap it with ContainerType.create
 * under "projects". toProjectWithUrl also sets a cover id and stream URI from previewId. It does
 * not pass the counts, format version or trash time that toProject passes.
 */
package app.projects

import account.model.Album
import app.search.ContainerType
import app.util.buildPreviewStreamUrl
import de.obberix.myphotos.client.projects.ProjectPreviewResponse
import de.obberix.myphotos.client.projects.ProjectResponse
import sharing.model.toSharingConfiguration

/**
 * requireNotNull throws IllegalArgumentException if no "projects" container type is found. The
 * photo and video counts are -1, which the detail counts from the project's photos; no cover is set.
 */
fun ProjectResponse.toProject() = Album(
    id = this.id,
    name = this.title,
    sharingConfiguration = this.sharingConfiguration?.toSharingConfiguration(),
    tsCreated = this.tsCreated,
    tsChanged = this.tsContentChanged,
    type = requireNotNull(
        ContainerType.create(
            "projects",
            ContainerType.ProjectData(
                this.articleId,
                this.articleGroupId,
                this.clientId,
                this.tsContentChanged,
                this.storageUsedInBytes,
                this.previewId,
                this.detailPreviewAvailable,
                this.productDescription,
                this.lockId
            )
        )
    ),
    photoCount = -1,
    videoCount = -1,
    previewAvailable = this.detailPreviewAvailable,
    formatVersion = this.formatVersion,
    trashTs = this.trashTs
)

/**
 * The cover photo id is previewId, and its URI is built from baseUrl with the project id and
 * previewId. As in toProject, requireNotNull throws IllegalArgumentException when create returns
 * null.
 */
fun ProjectResponse.toProjectWithUrl(baseUrl: String) = Album(
    id = this.id,
    name = this.title,
    coverPhotoId = this.previewId,
    coverPhotoUri = baseUrl.buildPreviewStreamUrl(this.id, this.previewId),
    sharingConfiguration = this.sharingConfiguration?.toSharingConfiguration(),
    tsCreated = this.tsCreated,
    tsChanged = this.tsContentChanged,
    type = requireNotNull(
        ContainerType.create(
            "projects",
            ContainerType.ProjectData(
                this.articleId,
                this.articleGroupId,
                this.clientId,
                this.tsContentChanged,
                this.storageUsedInBytes,
                this.previewId,
                this.detailPreviewAvailable,
                this.productDescription,
                this.lockId
            )
        )
    ),
    previewAvailable = this.detailPreviewAvailable,
)

/**
 * Arguments are positional, so their order must match Preview's constructor: id, type, mimeType,
 * width, height, orderIndex.
 */
fun ProjectPreviewResponse.toPreview() = Preview(
    this.id,
    this.type,
    this.mimeType,
    this.width,
    this.height,
    this.orderIndex
)
