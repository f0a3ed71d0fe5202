package app.lightbox

import account.model.ImageMetadata
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import app.faces.DetectedFace
import app.faces.layout.FaceName
import app.faces.layout.LightboxFaceEditState
import app.faces.layout.TagBox

/**
 * Null when index is -1 or past the end of mediaItems, so callers can read it before any media is
 * loaded.
 */
val LightboxState.currentLightboxMediaItem: LightboxItem?
    get() = mediaItems.getOrNull(index)

/**
 * Faces without an albumId are dropped, and media that has no image metadata gives an empty list
 * rather than null.
 */
private fun LightboxItem.buildRecognitionItems(): List<TagBox> {
    val faces = metadataOf(this) as? ImageMetadata
    val detectedFaces = faces?.faces
    val items = detectedFaces?.mapNotNull(DetectedFace::toOptionalRecognizedItem)
    return items ?: emptyList()
}

val LightboxState.visibleItem: LightboxItem?
    get() = mediaItems.getOrNull(index)?.asKnownItem()

/** A name of "-" is treated as no name. */
private fun String?.toSharingSource(): FaceName = this
    ?.let { n -> if (n == "-") null else n }
    ?.let { n -> FaceName.Named(n) }
    ?: FaceName.Unnamed

/**
 * Indexes mediaItems directly, so it throws when index is -1 or out of range; call it only while
 * an item is selected.
 */
fun LightboxState.toItemState(): LightboxFaceEditState {
    val media = mediaItems[index]
    val metadata = metadataOf(media)
    return LightboxFaceEditState(
        lightboxUri = media.uriOf(),
        imageDimensions = Size(metadata.width, metadata.height),
        faces = media.buildRecognitionItems(),
    )
}

/**
 * Callers must ensure albumId is non-null, or the !! throws. A missing cover URL becomes an empty
 * string.
 */
private fun DetectedFace.toRecognizedItem(): TagBox = TagBox(
    faceId = this.id,
    groupId = this.albumId!!,
    name = this.name.toSharingSource(),
    faceCoverUrl = this.faceCoverUrl ?: "",
    placement = Rect(Offset(this.x, this.y), Size(this.width, this.height)),
)

private fun DetectedFace.toOptionalRecognizedItem(): TagBox? {
    return if (this.albumId.isNullOrEmpty()) null else toRecognizedItem()
}
