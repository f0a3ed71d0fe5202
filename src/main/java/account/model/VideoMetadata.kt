/*
 * Holds one video's metadata as an immutable value extending BaseImageMetadata. Timestamps, width,
 * height and fileSize must be given; the rest default to null, zero or white.
 */
package account.model

/**
 * Only description, relativePath, projectPhotoId and duration are declared here; every other
 * property overrides the base.
 */
data class VideoMetadata(
    override val rotation: Int? = null,
    override val tsChanged: Long,
    override val tsCreated: Long,
    override val width: Int,
    override val height: Int,
    override val rating: Int = 0,
    override val location: Location? = null,
    override val locationName: String? = null,
    override val tags: List<PhotoTag>? = null,
    val description: String? = null,
    override val fileSize: Long,
    override val avgHexColor: String = "#ffffff",
    val relativePath: String? = null,
    val projectPhotoId: String? = null,
    override val userComment: String? = null,
    override val trashTs: Long? = null,
    val duration: Long? = null,
) : BaseImageMetadata()
