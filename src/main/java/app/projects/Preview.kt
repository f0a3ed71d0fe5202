/*
 * Holds one project preview's id, type, MIME type, pixel size and optional order.
 */
package app.projects

data class Preview(
    val id: String,
    val type: String,
    val mimeType: String,
    val width: Int,
    val height: Int,
    val orderIndex: Int?,
)
