/*
 * Wraps the preview list that listProjectPreviews returns for one project.
 */
package de.obberix.myphotos.client.projects

data class ProjectPreviewListResponse(
    val previews: List<ProjectPreviewResponse>
)
