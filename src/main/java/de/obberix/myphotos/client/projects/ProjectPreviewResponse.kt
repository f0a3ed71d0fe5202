package de.obberix.myphotos.client.projects

/**
 * One preview image of a project; width and height are in pixels as reported by the server.
 */
data class ProjectPreviewResponse(
    /**
     * Id of the resource for GET-calls on other resources
     */
    val id: String,
    val type: String,
    val mimeType: String,
    val width: Int,
    val height: Int,
    val orderIndex: Int?
)
