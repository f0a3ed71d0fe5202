/*
 * Concrete image metadata: the base size, timing, rating and location fields plus optional
 * description, paths, camera exposure values and detected faces.
 */
package account.model

import app.faces.DetectedFace

/**
 * Only the two timestamps, the dimensions and fileSize must be given; trashTs defaults to null, so
 * the inherited timestamp reads tsCreated.
 */
data class ImageMetadata(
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
    override val avgHexColor: String = "#ffffff",  // @NonNull
    val relativePath: String? = null,
    val projectPhotoId: String? = null,
    override val userComment: String? = null,
    override val trashTs: Long? = null,

    val focalLength: String? = null,
    val exposureTime: String? = null,
    val iso: String? = null,
    val aperture: String? = null,
    val flash: String? = null,
    val flashCode: Int? = null,
    val cameraModel: String? = null,
    val cameraMake: String? = null,
    val faces: List<DetectedFace>? = null,

    val trashbinTimeLeft: String = ""
) : BaseImageMetadata()
