/*
 * Extension helpers pick the media item at the state's current index and turn its image metadata
 * into the face-editing state. toItemState takes the item's uri and pixel size, then
 * buildRecognitionItems maps each detected face to a TagBox, skipping faces whose album id is null
 * or empty.
 */
package app.lightbox

import account.model.ImageMetadata
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import app.faces.Face as DetectedFace
import app.faces.layout.FaceName
import app.faces.layout.LightboxFaceEditState
import app.faces.layout.TagBox

/**
 * Returns null when index is out of range, as with the default of -1.
 */
val LightboxState.currentLightboxMediaItem: LightboxItem?
    get() = mediaItems.getOrNull(index)

private fun LightboxItem.buildRecognitionItems(): List<TagBox> {
    // Metadata that is not ImageMetadata gives an empty list of boxes.
    val faces = metadata() as? ImageMetadata
    val detectedFaces = faces?.faces
    val items = detectedFaces?.mapNotNull(DetectedFace::toOptionalRecognizedItem)
    return items ?: emptyList()
}

val LightboxState.visibleItem: LightboxItem?
    get() = mediaItems.getOrNull(index)?.currentItem

/** A name of "-" is treated as no name. */
private fun String?.toSharingSource(): FaceName = this
    ?.let { n -> if (n == "-") null else n }
    ?.let { n -> FaceName.Named(n) }
    ?: FaceName.Unnamed

fun LightboxState.toItemState(): LightboxFaceEditState {
    // Throws if index is out of range, unlike the getOrNull accessors.
    val media = mediaItems[index]
    val metadata = media.metadata()
    return LightboxFaceEditState(
        imageUri = media.uri(),
        imageSize = Size(metadata.width.toFloat(), metadata.height.toFloat()),
        tagBoxes = media.buildRecognitionItems(),
    )
}

private fun DetectedFace.toRecognizedItem(): TagBox = TagBox(
    id = this.id,
    containerId = this.albumId!!,
    name = this.name.toSharingSource(),
    containerCoverUri = this.faceCoverUrl ?: "",
    rect = Rect(Offset(this.x.toFloat(), this.y.toFloat()), Size(this.width.toFloat(), this.height.toFloat())),
)

private fun DetectedFace.toOptionalRecognizedItem(): TagBox? {
    // This filter keeps the albumId!! in toRecognizedItem from throwing.
    return if (this.albumId.isNullOrEmpty()) null else toRecognizedItem()
}
