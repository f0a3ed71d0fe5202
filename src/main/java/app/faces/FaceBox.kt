package app.faces

import de.obberix.myphotos.client.faces.TagBoxId

/**
 * Represents a face bounding box within a photo.
 *
 * Similar to [Face], but without name or cover image metadata.
 *
 * @property id Unique identifier for this face box
 * @property photoId Identifier of the photo containing this face
 * @property albumId Identifier of the album containing the photo (optional)
 * @property x X-coordinate of the face bounding box
 * @property y Y-coordinate of the face bounding box
 * @property width Width of the face bounding box
 * @property height Height of the face bounding box
 */
data class FaceBox(
    private val id: TagBoxId,
    private val photoId: String,
    private val albumId: String?,
    private val x: Int,
    private val y: Int,
    private val width: Int,
    private val height: Int,
)
