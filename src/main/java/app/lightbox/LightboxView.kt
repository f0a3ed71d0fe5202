/*
 * Reads lightbox state from LightBoxViewModel and opens the lightbox at a chosen item.
 */
package app.lightbox

import account.model.BaseImage
import account.model.isImage

val LightBoxViewModel.mediaTypeName: String
    get() {
        val state = state.value as LightboxState?
        val mimeType = state?.mediaItems?.getOrNull(state.index)?.mimeType()
        // A null mime type, from missing state or an index out of range, gives "Unknown". Any type
        // that is not an image counts as "Video".
        return when (mimeType?.isImage()) {
            true -> "Image"
            false -> "Video"
            else -> "Unknown"
        }
}

val LightBoxViewModel.isLightboxVisible: Boolean
    get() {
    return (state.value as LightboxState?)?.isVisible == true
}

fun LightBoxViewModel.showMedia(
    media: List<BaseImage>,
    index: BaseImage,
    actions: List<Int> = listOf(),
    isLinkedMedia: Boolean = false
) {
    // Gives -1 when no item has that id, and -1 is passed on to openLightBox as it is.
    val index = media.indexOfFirst { it.id == index.id }
    openLightBox(media, index, actions, isLinkedMedia)
}
