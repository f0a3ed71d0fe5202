package app.projects

import account.model.Album
import app.search.ContainerType
import app.util.buildPreviewStreamUrl
import de.obberix.myphotos.client.projects.ProjectPreviewResponse
import de.obberix.myphotos.client.projects.ProjectResponse
import sharing.model.toSharingConfiguration

/**
 * requireNotNull throws IllegalArgumentException if no "projects" container type is found. Width
 * and height are set to -1 and no cover is set.
 */
fun ProjectResponse.toProject() = Album(
    id = this.id,
    name = this.title,
    sharingConfiguration = this.sharingConfiguration?.toSharingConfiguration(),
    createdTs = this.tsCreated,
    updatedTs = this.tsContentChanged,
    containerType = requireNotNull(
        ContainerType.searchContainerByType(
            "projects",
            ContainerType.ProjectEntry(
                this.applicationId,
                this.articleId,
                this.clientVersion,
                this.tsContentChanged,
                this.size,
                this.previewId,
                this.detailPreviewAvailable,
                this.productType,
                this.ownerId
            )
        )
    ),
    w = -1,
    h = -1,
    detailPreviewAvailable = this.detailPreviewAvailable,
    formatVersion = this.formatVersion,
    trashTs = this.trashTs
)

/**
 * Same mapping as toProject plus a cover id and preview stream URL from previewId; w is 0, h is
 * left at its default, and formatVersion and trashTs are not copied.
 */
fun ProjectResponse.toProjectWithUrl(baseUrl: String) = Album(
    id = this.id,
    name = this.title,
    coverId = this.previewId,
    coverUrl = buildPreviewStreamUrl(baseUrl, this.id, this.previewId),
    sharingConfiguration = this.sharingConfiguration?.toSharingConfiguration(),
    createdTs = this.tsCreated,
    updatedTs = this.tsContentChanged,
    containerType = requireNotNull(
        ContainerType.searchContainerByType(
            "projects",
            ContainerType.ProjectEntry(
                this.applicationId,
                this.articleId,
                this.clientVersion,
                this.tsContentChanged,
                this.size,
                this.previewId,
                this.detailPreviewAvailable,
                this.productType,
                this.ownerId
            )
        )
    ),
    w = 0,
    detailPreviewAvailable = this.detailPreviewAvailable,
)

/**
 * Copies the fields one to one, in order.
 */
fun ProjectPreviewResponse.toPreview() = Preview(
    this.id,
    this.type,
    this.mimeType,
    this.width,
    this.height,
    this.orderIndex
)
