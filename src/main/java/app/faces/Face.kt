package app.faces

import de.obberix.myphotos.client.faces.TagBoxId

/**
 * Represents a detected face within a photo.
 *
 * A detected face has coordinates and dimensions within an image,
 * along with optional metadata such as a name tag.
 *
 * @property id Unique identifier for this face
 * @property photoId Identifier of the photo containing this face
 * @property albumId Identifier of the album containing the photo (optional)
 * @property name Name/label associated with this face (optional)
 * @property faceCoverUrl URL of a face cover image (optional)
 * @property x X-coordinate of the face bounding box
 * @property y Y-coordinate of the face bounding box
 * @property width Width of the face bounding box
 * @property height Height of the face bounding box
 */
data class Face(
    val id: TagBoxId,
    private val photoId: String,
    val albumId: String?,
    val name: String?,
    val faceCoverUrl: String?,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
